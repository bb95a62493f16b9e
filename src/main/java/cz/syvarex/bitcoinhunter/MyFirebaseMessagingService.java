/*
 * Receives refreshed Firebase Cloud Messaging registration tokens and only logs them at debug
 * level.
 */
package cz.syvarex.bitcoinhunter;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onNewToken(String token) {
        Log.d("", "Refreshed token: " + token);
    }
}
