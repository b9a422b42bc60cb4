/*
 * Turns each incoming push message that has a notification payload into a local notification with
 * that title and body, posted on the "wilcomer" channel.
 */
package com.misarix.wilcomer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class zzz_firebase_messaging extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // data-only messages carry no notification payload
        if (remoteMessage.getNotification() == null) {
            return;
        }
        notification_view(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
    }

    public void notification_view(String n_header, String n_body) {
        // setAutoCancel removes the notification once the user taps it.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "wilcomer").setContentTitle(n_header).setSmallIcon(R.mipmap.app_icon).setAutoCancel(true).setContentText(n_body);
        // since Android 8 a notification is posted only on a channel that has been made
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created again on every message; creating a channel that already
            // exists with the same id does not fail.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("wilcomer", "wilcomer", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationManagerCompat nmc = NotificationManagerCompat.from(this);
        // The fixed id 999 makes each new notification replace the one before it.
        nmc.notify(999, nb.build());
    }
}
