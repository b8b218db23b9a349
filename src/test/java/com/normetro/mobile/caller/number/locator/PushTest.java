/*
 * Robolectric tests of the push path. A Firebase data message is expected to become notification
 * 0, whose PendingIntent opens HomePage with the message's extras, and a second message replaces
 * it with the new extras. HomePage passes those extras on to AnotherActivity. The last test covers
 * AnotherActivity: a tap on its image or its button opens the store page, and its home button goes
 * back to HomePage.
 */
package com.normetro.mobile.caller.number.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void dataMessageBecomesANotificationThatOpensHome() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "New app");
        data.put("message", "Try it today");
        data.put("AnotherActivity", "True");
        data.put("package_name", "com.example.app");
        // A loopback address, so the image request never goes to an outside server.
        data.put("image", "https://127.0.0.1:1/none.png");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("/topics/news", data, null));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0: the test expects every message to be posted under this one id.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New app", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try it today", notification.extras.getString(Notification.EXTRA_TEXT));
        // The shadow exposes the intent inside the PendingIntent, so its target and extras can be
        // checked without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomePage.class.getName(), open.getComponent().getClassName());
        assertEquals("True", open.getStringExtra("AnotherActivity"));
        assertEquals("com.example.app", open.getStringExtra("package_name"));

        // a second message before the first notification is tapped: tapping opens the second
        data.put("package_name", "com.example.other");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("/topics/news", data, null));
        // Still id 0, so the second message replaced the first. Its PendingIntent must carry the
        // new package rather than the first message's.
        open = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("com.example.other", open.getStringExtra("package_name"));
    }

    @Test
    public void newTokenIsLogged() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // The token is read back to compare with the end of the log line.
        String token = FirebaseInstanceId.getInstance().getToken();
        // The first log entry under the service's tag must end with the token.
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg.endsWith(token));
    }

    @Test
    public void anotherActivityOpensTheStorePageAndHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnotherActivity.class)
                .putExtra("package_name", "com.example.app").putExtra("image", "https://127.0.0.1:1/a.png");
        AnotherActivity another = Robolectric.buildActivity(AnotherActivity.class, intent).setup().get();
        View image = another.findViewById(R.id.notification);
        // Down, move and up at the same point count as one tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        assertEquals("market://details?id=com.example.app", Device.nextStarted(another).getDataString());
        // Null here shows the tap started exactly one intent.
        assertNull(Device.nextStarted(another)); // one tap opens the store once
        another.findViewById(R.id.letsgo).performClick();
        // The button opens the same store page as the image.
        assertEquals("market://details?id=com.example.app", Device.nextStarted(another).getDataString());
        another.findViewById(R.id.home).performClick();
        assertEquals(HomePage.class.getName(), Device.nextStarted(another).getComponent().getClassName());
        // Going home also finishes AnotherActivity.
        assertTrue(another.isFinishing());
    }
}
