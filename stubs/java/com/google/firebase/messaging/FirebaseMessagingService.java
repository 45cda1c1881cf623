// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging, not served by any
// registry): the base of the service that receives messages. Nothing arrives from outside; a test
// or the start hands a RemoteMessage to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
