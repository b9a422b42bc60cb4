/*
 * Checks that the messaging service posts nothing for a message without a title and body, and
 * posts exactly one notification carrying the title and text of a message that has them, on a
 * channel that exists.
 */
package com.misarix.wilcomer;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagingTest extends Host {

    @Test
    public void a_message_with_a_notification_posts_it_and_a_data_only_message_posts_none() {
        // create() runs the service's onCreate, so the service is set up as Android would set it
        // up before any message arrives.
        zzz_firebase_messaging service = Robolectric.buildService(zzz_firebase_messaging.class).create().get();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The empty list is checked before the second message is sent, so the count of one that
        // follows belongs to the second message alone.
        service.onMessageReceived(new RemoteMessage());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        service.onMessageReceived(new RemoteMessage("New design", "Peacock is live"));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New design", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Peacock is live", posted.extras.getString(Notification.EXTRA_TEXT));
        // Android posts a notification only on a channel that exists
        assertNotNull(notifications.getNotificationChannel(posted.getChannelId()));
    }
}
