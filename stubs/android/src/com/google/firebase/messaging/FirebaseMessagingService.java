// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging is served by
// no registry): a plain Service with the two callbacks the app's push services override. Nothing
// delivers pushes here; a caller (a test, the start) hands a RemoteMessage to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** A push arrived while the app runs. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** The device got a new registration token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
