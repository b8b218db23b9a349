/*
 * Static helpers shared by the Robolectric tests. A JUnit rule sends paused AsyncTasks to a thread
 * pool that belongs to one test, and waitFor runs the main looper in 20 ms steps until a condition
 * holds or ten seconds pass; waitForStart uses waitFor to find a started activity. The other
 * helpers set up the device: they copy the number database, remove the active network, register
 * DeviceProvider for the contacts and call-log authorities, and insert rows through the normal
 * content resolver. setUpProviders must run before addContact or addCall, because those inserts go
 * through the registered authorities.
 */
package com.normetro.mobile.caller.number.locator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import device.DeviceProvider;

/**
 * What the tests share: waiting for the app's background work, the bundled number database, and
 * the device's contacts and call log (through the DeviceProvider stand-in).
 */
final class Device {
    private Device() {
    }

    /** Runs each test's AsyncTasks on an executor of its own and lets them end with the test. */
    static class Tasks extends ExternalResource {
        /**
         * Created fresh in before and shut down in after, so tasks from one test do not carry on
         * into the next.
         */
        private ExecutorService executor;

        @Override
        protected void before() {
            executor = Executors.newCachedThreadPool();
            // From here on, the app's AsyncTasks run on this pool instead of waiting on the paused
            // looper. Their main-thread results still go through the looper, which waitFor or an
            // explicit idle runs.
            ShadowPausedAsyncTask.overrideExecutor(executor);
        }

        @Override
        protected void after() {
            // shutdown lets running tasks finish but takes no new ones. awaitTermination then
            // limits the wait to ten seconds, and after returns even if tasks are still running.
            executor.shutdown();
            try {
                executor.awaitTermination(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again so the test runner can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits until the activity has started one of the given class, and returns its intent. */
    static Intent waitForStart(final Activity activity, final Class<?> started) throws Exception {
        // A one-slot array lets the anonymous Callable pass the matching intent back out.
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent intent;
                // Each read removes the intent from the shadow's record, so intents that don't
                // match are consumed and later checks won't see them. Intents without a component,
                // such as implicit ones, never match.
                while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null
                            && intent.getComponent().getClassName().equals(started.getName())) {
                        found[0] = intent;
                        return true;
                    }
                }
                return false;
            }
        });
        // Never null here. If no match arrives, the final assertion in waitFor throws first.
        return found[0];
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The ten-second deadline is measured on the wall clock.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Idling runs every main-looper message posted so far, such as AsyncTask results,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Gives the background threads time to make progress between checks.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // One more check after the deadline, so a condition that became true during the last sleep
        // still passes. Otherwise the test fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Copies the bundled number database as Splash does. */
    static void installNumberDatabase() {
        new AssetDatabase(RuntimeEnvironment.getApplication()).copyDatabaseFromAssets();
    }

    static void goOffline() {
        // A null active network means connectivity checks find no connection, so the app takes its
        // offline path.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void setUpProviders() {
        // One provider class answers both authorities, so the app's contact and call-log queries
        // both reach it.
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(DeviceProvider.class, CallLog.AUTHORITY);
    }

    static void addContact(String name, String number) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // The new row's id is the last path segment of the returned URI, and it links the phone
        // row to the contact. A null URI would throw here.
        long id = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.Contacts.CONTENT_URI, contact).getLastPathSegment());
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
    }

    static void addCall(String name, String number, int type, long date, long durationSeconds) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.CACHED_NAME, name);
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.TYPE, type);
        call.put(CallLog.Calls.DATE, date);
        call.put(CallLog.Calls.DURATION, durationSeconds);
        // date is in milliseconds since the epoch, as CallLog.Calls.DATE expects; the duration is
        // in seconds.
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    /** The activity that the given one started last, or null. */
    static Intent nextStarted(Activity activity) {
        // Removes the intent it returns from the shadow's record, so repeated calls walk through
        // the started intents and then return null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
