// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: there is no messaging server
// here, so nothing calls onMessageReceived except the app's own code or tests.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
