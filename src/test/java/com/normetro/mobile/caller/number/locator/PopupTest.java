/*
 * Robolectric tests of the call popup in OutgoingCallReceiver. An outgoing-call broadcast is
 * expected to add popupLayout to the window and fill it from contacts, the call log and the number
 * database. The popup goes away when the call goes idle or the user dismisses it, and service
 * codes never get one. The receiver keeps popupLayout and callStateListener in static fields, so
 * setUp clears them before each test. setUp also sets the call state to off-hook so the listener
 * registered during the broadcast hears an active call. lookupOperator is also called directly to
 * check how prefixes and country codes are removed.
 */
package com.normetro.mobile.caller.number.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    /**
     * The Robolectric application; broadcasts and system services all go through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // These fields outlive a test, and the assertions check them for null.
        OutgoingCallReceiver.popupLayout = null;
        OutgoingCallReceiver.callStateListener = null;
        Device.setUpProviders();
        Device.installNumberDatabase();
        // the call is going out: the state listener that the receiver registers hears off-hook
        telephony().setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
    }

    private ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    private static void dial(Context context, String number) {
        // ACTION_NEW_OUTGOING_CALL carries the dialled number in EXTRA_PHONE_NUMBER, as the
        // platform sends it.
        context.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        // Idling delivers the broadcast and runs whatever the receiver posts on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id) {
        return ((TextView) OutgoingCallReceiver.popupLayout.findViewById(id)).getText().toString();
    }

    private static WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) OutgoingCallReceiver.popupLayout.getLayoutParams();
    }

    @Test
    public void outgoingCallShowsThePopupUntilTheCallEnds() {
        Device.addContact("Asha", "9876543210");
        // Dated two hours back so the relative time reads "Last Call 2 hours ago".
        Device.addCall("Asha", "9876543210", CallLog.Calls.OUTGOING_TYPE,
                System.currentTimeMillis() - 2 * 3600 * 1000L, 30);
        dial(app, "9876543210");

        assertTrue(OutgoingCallReceiver.popupLayout.isAttachedToWindow());
        assertEquals("9876543210", text(R.id.number));
        assertEquals("Asha", text(R.id.username));
        assertEquals("Last Call 2 hours ago", text(R.id.timestamp));
        assertEquals("Airtel", text(R.id.network));
        assertEquals("Punjab", text(R.id.state));
        // With no pos setting, the popup sits at the top centre.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params().gravity);

        // The idle state is expected to reach callStateListener, which removes the popup and
        // clears popupLayout.
        telephony().setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(OutgoingCallReceiver.popupLayout);
    }

    @Test
    public void unknownNumberDismissAndDrag() {
        // The number is in neither contacts nor the database, so every field shows its fallback
        // text.
        dial(app, "4155550123");
        assertEquals("Unknown Number", text(R.id.username));
        assertEquals("New Outgoing Call", text(R.id.timestamp));
        assertEquals("Operator not found", text(R.id.network));

        // A new receiver drives the drag on the static popupLayout; the test expects the drag to
        // work without the instance that showed it.
        OutgoingCallReceiver receiver = new OutgoingCallReceiver();
        // Down at (200, 300) and a move to (250, 340): the popup must shift by the difference, 50
        // across and 40 down.
        receiver.onTouch(OutgoingCallReceiver.popupLayout, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        receiver.onTouch(OutgoingCallReceiver.popupLayout, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 250, 340, 0));
        assertEquals(50, params().x);
        assertEquals(40, params().y);

        // The dismiss button removes the popup and clears the static field.
        OutgoingCallReceiver.popupLayout.findViewById(R.id.button).performClick();
        assertNull(OutgoingCallReceiver.popupLayout);
    }

    @Test
    public void popupPositionAndSwitchFollowTheSettings() {
        // pos is stored as a string. "1" is expected to centre the popup and "2" to put it at the
        // bottom.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pos", "1").commit();
        dial(app, "9876543210");
        assertEquals(Gravity.CENTER, params().gravity);
        // Dismissed before the next dial, so each call starts with no popup.
        OutgoingCallReceiver.popupLayout.findViewById(R.id.button).performClick();

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pos", "2").commit();
        dial(app, "9876543210");
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params().gravity);
        OutgoingCallReceiver.popupLayout.findViewById(R.id.button).performClick();

        // With outChecked false, the next call gets no popup.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("outChecked", false).commit();
        dial(app, "9876543210");
        assertNull(OutgoingCallReceiver.popupLayout);
    }

    @Test
    public void serviceCodesGetNoPopupAndLeaveTheNextCallsOne() {
        // A code with * and # shows nothing, and it must not stop the next real number from
        // getting its popup.
        dial(app, "*123#");
        assertNull(OutgoingCallReceiver.popupLayout);
        dial(app, "9876543210");
        assertTrue(OutgoingCallReceiver.popupLayout.isAttachedToWindow());
    }

    private String[] lookup(String number) {
        OutgoingCallReceiver receiver = new OutgoingCallReceiver();
        // onReceive never runs here, so the context is set directly.
        receiver.context = app;
        receiver.lookupOperator(number);
        // The results come back through the receiver's operatorName and stateName fields.
        return new String[] {receiver.operatorName, receiver.stateName};
    }

    @Test
    public void lookupOperatorStripsCountryCodesAndMapsPakistan() {
        // Leading +91, 91, 0, +1, 1 and 001 are removed before the lookup. +92 and 92 go to
        // Pakistan, where the operator comes from the two digits that start with 3.
        assertEquals("Airtel Punjab", String.join(" ", lookup("+919876543210")));
        assertEquals("Airtel Punjab", String.join(" ", lookup("919876543210")));
        assertEquals("Vodafone Mumbai", String.join(" ", lookup("09820123456")));
        assertEquals("USA New York", String.join(" ", lookup("+12125550100")));
        assertEquals("USA New York", String.join(" ", lookup("12125550100")));
        assertEquals("USA New York", String.join(" ", lookup("0012125550100")));
        assertEquals("Telenor Pakistan", String.join(" ", lookup("+923451234567")));
        assertEquals("Mobilink Pakistan", String.join(" ", lookup("923001234567")));
        assertEquals("ZONG Pakistan", String.join(" ", lookup("+923111234567")));
        // ten digits: an Indian number of the 92 series
        assertEquals("Reliance Mobile CDMA Delhi", String.join(" ", lookup("9213012345")));
        // Neither number matches, so operatorName stays null.
        assertNull(lookup("+923611234567")[0]);
        assertNull(lookup("1234")[0]);
    }
}
