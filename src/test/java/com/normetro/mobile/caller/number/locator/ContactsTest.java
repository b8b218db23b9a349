/*
 * Robolectric tests of the contacts and call-log screens. Contacts and calls are placed with the
 * Device helpers, the screen is built, and loadedList waits until loading has ended either in a
 * list or in the info message. Rows are read from the static Contacts.contactList and
 * CallLogs.callLogEntries. Taps and long presses go through the list adapter, whose positions
 * include ad rows, so the tests check that each action reaches the entry behind an ad. Context
 * menu actions are driven by calling onContextItemSelected with an item whose title names the
 * action.
 */
package com.normetro.mobile.caller.number.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.SubMenu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Rule
    public Device.Tasks tasks = new Device.Tasks();

    @Before
    public void setUp() {
        // Each test starts with the providers and the number database that Device sets up.
        Device.setUpProviders();
        Device.installNumberDatabase();
    }

    private static ListView loadedList(final Activity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.log_list);
        // Loading has not finished when setup returns, so this polls until either an adapter is
        // set or the info text is shown; the info text is the path taken when there is nothing to
        // list.
        Device.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null || ((TextView) activity.findViewById(R.id.info))
                        .getVisibility() == View.VISIBLE;
            }
        });
        return list;
    }

    private static String row(List<HashMap<String, Object>> rows, int index) {
        // Joins operator and state with a slash; a number with no match gives the not-found
        // message and an empty state.
        return rows.get(index).get("operator") + "/" + rows.get(index).get("state");
    }

    /** Long-presses the list row, as the list does before it opens the context menu. */
    private static void longPress(ListView list, int position) {
        // Passes the adapter position and its adapter id, as the list would. No row view is given,
        // so the listener must work without one.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position,
                list.getAdapter().getItemId(position));
    }

    private static String blockedNumbers(Activity activity) {
        CallDatabase database = new CallDatabase(activity).open();
        Cursor cursor = database.queryBlockList();
        StringBuilder numbers = new StringBuilder();
        while (cursor.moveToNext()) {
            // Columns 1 and 2 of the block list are name and number, written as name=number pairs
            // separated by spaces.
            numbers.append(cursor.getString(1)).append('=').append(cursor.getString(2)).append(' ');
        }
        return numbers.toString().trim();
    }

    @Test
    public void contactsShowOperatorAndStateByTheirNumbersPrefix() throws Exception {
        // Expected rows follow contact order. Separators are dropped, so +91 98765-43210 becomes
        // 919876543210 and is found. 1-212, 00 1 212 and the leading 0 of 09820 are found too,
        // while (415) with no country code and the three-digit 123 are not.
        Device.addContact("Asha", "+91 98765-43210");
        Device.addContact("Bob", "(415) 555-0123");
        Device.addContact("Carl", "1-212-555-0100");
        Device.addContact("Dev", "09820123456");
        Device.addContact("Eve", "123");
        Device.addContact("Faye", "0012125550100");
        Device.addContact("Gita", "9198201234"); // ten digits: no country code
        Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
        ListView list = loadedList(contacts);

        assertEquals("Airtel/Punjab", row(Contacts.contactList, 0));
        assertEquals("Number not found./", row(Contacts.contactList, 1));
        assertEquals("USA/New York", row(Contacts.contactList, 2));
        assertEquals("Vodafone/Mumbai", row(Contacts.contactList, 3));
        assertEquals("Number not found./", row(Contacts.contactList, 4));
        assertEquals("USA/New York", row(Contacts.contactList, 5));
        assertEquals("Number not found./", row(Contacts.contactList, 6));
        assertEquals("919876543210", Contacts.contactList.get(0).get("no"));
        assertEquals(8, list.getAdapter().getCount()); // seven contacts and an ad row at index 2
    }

    @Test
    public void tapAfterTheAdRowOpensThatContact() throws Exception {
        Device.addContact("Asha", "9876543210");
        Device.addContact("Bob", "9810012345");
        Device.addContact("Carl", "9820012345");
        Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
        ListView list = loadedList(contacts);
        // Position 2 is the ad row, so tapping position 3 must open the third contact, Carl.
        assertNull(list.getAdapter().getItem(2)); // the ad row

        list.performItemClick(null, 3, list.getAdapter().getItemId(3));
        Intent detail = Device.nextStarted(contacts);
        assertEquals(ContactsCallActivity.class.getName(), detail.getComponent().getClassName());
        ContactsCallActivity call = Robolectric.buildActivity(ContactsCallActivity.class, detail).setup().get();
        assertEquals("Carl", ((TextView) call.findViewById(R.id.tv1)).getText().toString());
        // tv4 shows the state the number database gives for the 9820 prefix, as in the operator
        // test.
        assertEquals("Mumbai", ((TextView) call.findViewById(R.id.tv4)).getText().toString());

        call.findViewById(R.id.call).performClick();
        assertEquals("tel:9820012345", Device.nextStarted(call).getDataString());
        call.findViewById(R.id.msg).performClick();
        assertEquals("9820012345", Device.nextStarted(call).getStringExtra("address"));
    }

    @Test
    public void longPressMenuCallsMessagesAndBlocks() throws Exception {
        Device.addContact("Asha", "9876543210");
        Device.addContact("Bob", "9810012345");
        // The third contact's name is its own number, and blocking it stores the name Unknown, as
        // the assert below expects.
        Device.addContact("9820012345", "9820012345");
        Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
        ListView list = loadedList(contacts);
        longPress(list, 3);
        contacts.onContextItemSelected(new RoboMenuItem().setTitle("Call"));
        assertEquals("tel:9820012345", Device.nextStarted(contacts).getDataString());
        contacts.onContextItemSelected(new RoboMenuItem().setTitle("Message"));
        assertEquals("9820012345", Device.nextStarted(contacts).getStringExtra("address"));
        contacts.onContextItemSelected(new RoboMenuItem().setTitle("Add to Block list"));
        assertEquals("Unknown=9820012345", blockedNumbers(contacts));
        // A title the menu does not know is not handled, so the method returns false.
        assertFalse(contacts.onContextItemSelected(new RoboMenuItem().setTitle("Other")));
    }

    @Test
    public void noContactsSaysSo() throws Exception {
        Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
        loadedList(contacts);
        // With no contacts, the wait ends on the visible info text rather than on an adapter.
        assertEquals("NO CONTACTS EXISTS.", ((TextView) contacts.findViewById(R.id.info)).getText());
    }

    @Test
    public void contactsShareAndMenus() {
        // a mail app on the device takes plain-text shares; the share action lists it
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A single mail activity is registered for plain-text sends, so the share submenu has
        // exactly one target, item 0.
        apps.addActivityIfNotPresent(mail);
        apps.addIntentFilterForActivity(mail, IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
        Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MenuBuilder menu = (MenuBuilder) ((Toolbar) contacts.findViewById(R.id.toolbar)).getMenu();
        // Opening the share item fills its submenu before the first target is chosen.
        menu.performIdentifierAction(R.id.menu_share, 0);
        SubMenu targets = menu.findItem(R.id.menu_share).getSubMenu();
        targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);
        Intent share = Device.nextStarted(contacts);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(mail, share.getComponent());
        // The share intent is aimed at the chosen component and carries the download message as
        // its text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Please Download"));
        shadowOf(contacts).clickMenuItem(R.id.aboutus);
        // About-us and like-us each start a view intent whose data string is pinned here.
        assertEquals("http://www.numbertracker.example", Device.nextStarted(contacts).getDataString());
        shadowOf(contacts).clickMenuItem(R.id.likeus);
        assertEquals("fb://page/YOUR_FACEBOOK_PAGE_ID", Device.nextStarted(contacts).getDataString());
    }

    @Test
    public void callLogsShowOperatorTypeDateAndDuration() throws Exception {
        // The calls get dates of 3000, 2000 and 1000 ms, and the rows are checked in the order the
        // calls were added.
        Device.addCall("Asha", "+919876543210", CallLog.Calls.INCOMING_TYPE, 3000L, 65);
        Device.addCall(null, "+12125550100", CallLog.Calls.OUTGOING_TYPE, 2000L, 3725);
        Device.addCall(null, "4321", CallLog.Calls.MISSED_TYPE, 1000L, 0);
        CallLogs logs = Robolectric.buildActivity(CallLogs.class).setup().get();
        ListView list = loadedList(logs);
        List<HashMap<String, Object>> rows = CallLogs.callLogEntries;

        assertEquals("Asha", rows.get(0).get("phno"));
        assertEquals("Airtel/Punjab", row(rows, 0));
        // Durations read as hours:minutes:seconds. 65 s is 0 h 1 m 5 s and shows as 00:1:5, while
        // 3725 s is 1 h 2 m 5 s and shows as 1:2:5. A zero hour part shows as 00, other parts are
        // not padded, and a zero duration shows as 00:00:00.
        assertEquals("00:1:5", rows.get(0).get("duration"));
        assertEquals(R.drawable.in, rows.get(0).get("calltype"));
        // A call with no cached name shows its number in phno.
        assertEquals("+12125550100", rows.get(1).get("phno"));
        assertEquals("USA/New York", row(rows, 1));
        assertEquals("1:2:5", rows.get(1).get("duration"));
        assertEquals(R.drawable.out, rows.get(1).get("calltype"));
        assertEquals("Number not found./", row(rows, 2));
        assertEquals("00:00:00", rows.get(2).get("duration"));
        assertEquals(R.drawable.miscall, rows.get(2).get("calltype"));
        // Three calls plus the ad row at index 2.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void callLogTapAndLongPressUseTheEntryBehindTheAdRow() throws Exception {
        Device.addCall("Asha", "9876543210", CallLog.Calls.INCOMING_TYPE, 3000L, 5);
        Device.addCall("Bob", "9810012345", CallLog.Calls.INCOMING_TYPE, 2000L, 5);
        Device.addCall(null, "9820012345", CallLog.Calls.OUTGOING_TYPE, 1000L, 5);
        CallLogs logs = Robolectric.buildActivity(CallLogs.class).setup().get();
        ListView list = loadedList(logs);

        list.performItemClick(null, 3, list.getAdapter().getItemId(3));
        // Waits for a start of CallActivity in particular, rather than taking the next started
        // intent.
        Intent detail = Device.waitForStart(logs, CallActivity.class);
        CallActivity call = Robolectric.buildActivity(CallActivity.class, detail).setup().get();
        assertEquals("9820012345", ((TextView) call.findViewById(R.id.tv2)).getText().toString());
        // tv6 shows the 5 s duration in the same format as the rows, 00:00:5.
        assertEquals("00:00:5", ((TextView) call.findViewById(R.id.tv6)).getText().toString());

        longPress(list, 3);
        logs.onContextItemSelected(new RoboMenuItem().setTitle("Add to Block list"));
        // The entry has no name, so the block list stores Unknown with its number.
        assertEquals("Unknown=9820012345", blockedNumbers(logs));
    }

    @Test
    public void adRowsStandAtTheSetPositionsAndCarryTheTestDevices() throws Exception {
        for (int i = 0; i < 20; i++) {
            // The numbers run from 9876510000 to 9876510019.
            Device.addContact("C" + i, "98765" + (10000 + i));
        }
        Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
        ListView list = loadedList(contacts);
        // first ad at 2, then one after every five contacts: 2, 8, 14, 20
        assertEquals(24, list.getAdapter().getCount());
        StringBuilder adPositions = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Ad rows are the only rows whose item is null.
            if (list.getAdapter().getItem(i) == null) {
                adPositions.append(i).append(' ');
            }
        }
        assertEquals("2 8 14 20 ", adPositions.toString());
        assertEquals(0, list.getAdapter().getItemId(0));
        // Ids are data positions: list position 3 has one ad before it and gives 2, and position
        // 23 has four ads before it and gives 19.
        assertEquals(2, list.getAdapter().getItemId(3));
        assertEquals(19, list.getAdapter().getItemId(23));
        // Ad rows are disabled, so they cannot be tapped.
        assertFalse(list.getAdapter().isEnabled(8));

        ShadowLog.clear();
        View ad = list.getAdapter().getView(2, null, list);
        // The ad view is the row's second child, which is where the subclass's createAdView places
        // it.
        assertTrue(((android.view.ViewGroup) ad).getChildAt(1) instanceof NativeExpressAdView);
        // The logged request lists the test device ids the adapter was given.
        assertTrue(ShadowLog.getLogsForTag("GoogleAds").get(0).msg
                .contains("[TEST_DEVICE_ID, B3EEABB8EE11C2BE770B684D95219ECB]"));
    }

}
