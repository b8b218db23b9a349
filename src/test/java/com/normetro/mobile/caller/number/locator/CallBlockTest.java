/*
 * Robolectric tests of the block list screen and of the broadcast handling for ringing calls, both
 * checked through the CallDatabase rows they leave. The EndCallTelephony shadow counts ended calls
 * in a static field, so setUp resets that counter as well as opening the database. Screen tests
 * build CallBlock and idle the main looper before reading its lists, so queued loads have filled
 * them. Call tests send the phone-state broadcast and idle, so the receiver has run before the
 * asserts.
 */
package com.normetro.mobile.caller.number.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import device.EndCallTelephony;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EndCallTelephony.class)
public class CallBlockTest {

    @Rule
    public Device.Tasks tasks = new Device.Tasks();

    private CallDatabase database;

    @Before
    public void setUp() {
        // The database is opened on the application context, and the asserts read back rows that
        // the activity and the receiver wrote, so both sides see the same data.
        database = new CallDatabase(RuntimeEnvironment.getApplication()).open();
        EndCallTelephony.endedCalls = 0;
    }

    private static ListView list(Activity activity, int id) {
        // Idles first, so any queued list load has set the adapter before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) activity.findViewById(id);
    }

    private static Dialog addNumberDialog(CallBlock callBlock, String name, String number) {
        // Opens the add-number dialog through the menu, fills both fields and presses block. It
        // returns the dialog so its field errors or its dismissal can be checked.
        shadowOf(callBlock).clickMenuItem(R.id.addnumber);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pname)).setText(name);
        ((EditText) dialog.findViewById(R.id.pnumber)).setText(number);
        dialog.findViewById(R.id.blockbutton).performClick();
        return dialog;
    }

    private static String error(Dialog dialog, int id) {
        CharSequence error = ((EditText) dialog.findViewById(id)).getError();
        // null means the field has no error set.
        return error == null ? null : error.toString();
    }

    @Test
    public void blockedNumbersTabListsAndDeletesAfterConfirmation() {
        database.insertBlockedNumber("Asha", "9876543210");
        // An empty name is stored as given; the list shows that row as Unknown.
        database.insertBlockedNumber("", "9810012345");
        CallBlock callBlock = Robolectric.buildActivity(CallBlock.class).setup().get();
        assertEquals(2, ((TabLayout) callBlock.findViewById(R.id.tab_layout)).getTabCount());
        ListView blocked = list(callBlock, R.id.listView);
        assertEquals(2, blocked.getAdapter().getCount());
        TextView second = (TextView) blocked.getAdapter().getView(1, null, blocked).findViewById(R.id.textview2);
        assertEquals("Unknown", second.getText().toString());

        blocked.getAdapter().getView(0, null, blocked).findViewById(R.id.deletebutton1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the confirmation must leave both rows. This is checked after idling, so any
        // queued delete would already have run.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, database.queryBlockList().getCount());
        blocked.getAdapter().getView(0, null, blocked).findViewById(R.id.deletebutton1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor left = database.queryBlockList();
        assertEquals(1, left.getCount());
        left.moveToFirst();
        // Column 2 of the block list cursor is the number; the row that remains is the one added
        // with an empty name.
        assertEquals("9810012345", left.getString(2));
        assertEquals(1, list(callBlock, R.id.listView).getAdapter().getCount());
    }

    @Test
    public void blockedCallsTabListsTheLog() {
        database.insertCallLog("Asha", "9876543210", "15-12-2026 10:00:00");
        CallBlock callBlock = Robolectric.buildActivity(CallBlock.class).setup().get();
        ((ViewPager) callBlock.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 of the pager, selected above, holds the blocked-calls list.
        ListView calls = list(callBlock, R.id.listView1);
        assertEquals(1, calls.getAdapter().getCount());
        TextView icon = (TextView) calls.getAdapter().getView(0, null, calls).findViewById(R.id.idicon);
        // The icon shows the first letter of the logged name.
        assertEquals("A", icon.getText().toString());
    }

    @Test
    public void addNumberDialogChecksNameNumberAndLength() {
        CallBlock callBlock = Robolectric.buildActivity(CallBlock.class).setup().get();
        // A name made of only a space is rejected, so blank names count as empty.
        assertEquals("Please enter name", error(addNumberDialog(callBlock, " ", "9876543210"), R.id.pname));
        assertEquals("Please enter number", error(addNumberDialog(callBlock, "Asha", ""), R.id.pnumber));
        // The two numbers tried differ by one character: nine characters here is rejected and ten
        // below is saved, though neither holds ten digits. So the length check counts characters,
        // including spaces and the plus sign.
        assertEquals("Enter atleast 10 digits", error(addNumberDialog(callBlock, "Asha", "+91 98765"), R.id.pnumber));
        assertEquals(0, database.queryBlockList().getCount());

        Dialog saved = addNumberDialog(callBlock, "Asha", "+91 987654");
        assertTrue(!saved.isShowing());
        assertEquals(1, database.queryBlockList().getCount());
        // After saving, the activity starts CallBlock again and finishes itself.
        assertEquals(CallBlock.class.getName(), Device.nextStarted(callBlock).getComponent().getClassName());
        assertTrue(callBlock.isFinishing());
    }

    @Test
    public void contactPickerFillsTheDialog() {
        Device.setUpProviders();
        Device.addContact("Asha", "9876543210");
        CallBlock callBlock = Robolectric.buildActivity(CallBlock.class).setup().get();
        shadowOf(callBlock).clickMenuItem(R.id.addnumber);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 in the dialog starts a pick intent. The result is fed back through receiveResult
        // with the URI of phone row 1.
        dialog.findViewById(R.id.button1).performClick();
        Intent pick = Device.nextStarted(callBlock);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Intent picked = new Intent().setData(android.net.Uri.withAppendedPath(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1"));
        shadowOf(callBlock).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals("Asha", ((EditText) dialog.findViewById(R.id.pname)).getText().toString());
        assertEquals("9876543210", ((EditText) dialog.findViewById(R.id.pnumber)).getText().toString());
    }

    /** Broadcasts the phone state as the system does; the manifest registers BlockCall. */
    private static void phoneState(String state, String number) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Idles so the registered receiver handles the broadcast before the test checks the
        // counter and the log.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void ring(String number) {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
    }

    @Test
    public void ringingCallFromABlockedNumberIsEndedAndLogged() {
        database.insertBlockedNumber("Asha", "9876543210");
        // The incoming number carries a +91 prefix but ends with the stored number, so the call is
        // ended and logged.
        ring("+919876543210");
        assertEquals(1, EndCallTelephony.endedCalls);
        Cursor log = database.queryCallLog();
        assertEquals(1, log.getCount());
        log.moveToFirst();
        // The log row holds the stored name and the stored number, not the incoming +91 form.
        assertEquals("Asha", log.getString(0));
        assertEquals("9876543210", log.getString(1));
    }

    @Test
    public void onlyASuffixMatchOfARingingCallIsBlocked() {
        database.insertBlockedNumber("Asha", "9876543210");
        // A different last digit, a number shorter than the stored one, and an idle state with the
        // exact number all leave the call alone and the log empty.
        ring("9876543211");
        ring("98765432");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "9876543210");
        assertEquals(0, EndCallTelephony.endedCalls);
        assertEquals(0, database.queryCallLog().getCount());
    }
}
