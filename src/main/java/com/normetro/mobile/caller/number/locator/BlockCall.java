/*
 * Receives phone-state broadcasts and, when the phone starts ringing, compares the caller's number
 * with each entry of the block list read from CallDatabase. On a match it calls a() on the object
 * obtained by reflection, then records the matched entry and the call time through insertCallLog.
 * The database is opened and closed within each broadcast.
 */
package com.normetro.mobile.caller.number.locator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.a.a.a.a;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BlockCall extends BroadcastReceiver {

    Cursor cursor;
    TelephonyManager telephonyManager;
    private String incomingNumber;
    Boolean blocked = false;
    CallDatabase dbHelper;
    a telephony;
    Context context;
    String callDateTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try {
            // The database is opened on every broadcast and closed at its end. If this fails,
            // cursor stays null, the match loop throws into its empty catch, and nothing is
            // blocked.
            dbHelper = new CallDatabase(context);
            dbHelper.open();
            cursor = dbHelper.queryBlockList();
        } catch (Exception e) {
Toast.makeText(context,"exception at db"+e.getMessage(),Toast.LENGTH_LONG).show();
        }

        try {

            Calendar cal = Calendar.getInstance();
            // callDateTime is day-month-year with dashes, a space, then the time in the default
            // locale's format; it is stored with any matched call.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String date = sdf.format(cal.getTime());
            String time = DateFormat.getTimeInstance().format(Calendar.getInstance().getTime());
            callDateTime = date + " " + time;
        } catch (Exception e) {
        }


        Bundle bundle = intent.getExtras();
        blocked = false;
        // Only the ringing state is checked; every other state goes straight to the cleanup below.
        if (bundle.getString(TelephonyManager.EXTRA_STATE).equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
            incomingNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

            try {
                for (int cursorPosition = 0; cursorPosition < cursor.getCount(); cursorPosition++) {
                    cursor.moveToPosition(cursorPosition);
                    telephonyManager =
                            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Hidden telephony interface, reached by reflection
                    Class c =
                            Class.forName(telephonyManager.getClass().getName());
                    Method m = c.getDeclaredMethod("getITelephony");
                    m.setAccessible(true);
                    telephony = (a) m.invoke(telephonyManager);


                    // A suffix match lets a stored local number catch a caller with a country
                    // prefix: stored 9876543210 matches incoming +919876543210.
                    if (incomingNumber.endsWith(cursor.getString(2))){
                        blocked = true;
                        // Leave the cursor on the matching entry
                        break;
                    }

                }
            } catch (Exception e) {
            }

            if (blocked) {
                blockCurrentCall();
            }

        }
        // Opened for this broadcast only.
        try {
            cursor.close();
            dbHelper.close();
        } catch (Exception e) {
        }
    }

    /**
     * Depends on onReceive having set telephony and left the cursor on the matched row; columns 1
     * and 2 of that row go to insertCallLog with the time built at the start of the broadcast.
     */
    public void blockCurrentCall() {
        try {
            telephony.a();
            dbHelper.insertCallLog(cursor.getString(1), cursor.getString(2),callDateTime);

        } catch (Exception e) {
           Toast.makeText(context,"exception at insert.",Toast.LENGTH_LONG).show();
        }
    }
}
