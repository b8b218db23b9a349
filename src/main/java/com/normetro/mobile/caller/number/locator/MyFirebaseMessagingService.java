/*
 * Turns each incoming Firebase message into a notification. onMessageReceived reads the message,
 * image, AnotherActivity, package_name and title keys from the data payload, downloads the image
 * with getBitmapFromUrl, and hands everything to sendNotification. The notification opens HomePage
 * with those values as extras. Every notification is posted with id 0, so a new message replaces
 * the one already shown.
 */
package com.normetro.mobile.caller.number.locator;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Holds the bitmap from the last message; null when the download failed.
     */
    Bitmap notificationImage;
@Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessageService", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null)
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());

    // get returns null for absent keys; a missing image key makes getBitmapFromUrl fail and return
    // null.
    String message = remoteMessage.getData().get("message");
    String image= remoteMessage.getData().get("image");
    String anotherActivity = remoteMessage.getData().get("AnotherActivity");
    String packageName = remoteMessage.getData().get("package_name");
    String title = remoteMessage.getData().get("title");
    // The download runs synchronously, so the notification is posted only after it finishes or
    // fails.
    notificationImage = getBitmapFromUrl(image);
    sendNotification(message,notificationImage,anotherActivity,image, packageName,title);
    }

    private void sendNotification(String messageBody, Bitmap image, String anotherActivity, String imageurl, String packageName, String title) {
        // CLEAR_TOP finishes any activities above an existing HomePage; the title is shown in the
        // notification but not passed as an extra.
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AnotherActivity", anotherActivity);
        intent.putExtra("image",imageurl);
        intent.putExtra("message",messageBody);
        intent.putExtra("package_name",packageName);
        // FLAG_ONE_SHOT lets the PendingIntent fire only once; FLAG_UPDATE_CURRENT gives it this
        // message's extras when one is still pending.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(image).setSmallIcon(R.drawable.icon72)
                .setContentText(messageBody).setContentTitle(title)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one.
        notificationManager.notify(0, notificationBuilder.build());
    }
    /**
     * Opens an HTTP connection, decodes the response stream into a bitmap, and returns null on any
     * exception, including a null or malformed URL.
     */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
