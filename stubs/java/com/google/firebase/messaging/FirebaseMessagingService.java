/*
 * Stand-in for Firebase Cloud Messaging: the push service needs the maker's own project and is
 * not rebuilt here; this service never receives anything.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
