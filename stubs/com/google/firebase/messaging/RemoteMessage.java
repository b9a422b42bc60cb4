// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message either carries a notification
// payload (title and body) or is data-only, in which case getNotification() returns null.
package com.google.firebase.messaging;

public class RemoteMessage {

    private final Notification notification;

    /** A message with a notification payload. */
    public RemoteMessage(String title, String body) {
        notification = new Notification(title, body);
    }

    /** A data-only message. */
    public RemoteMessage() {
        notification = null;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
