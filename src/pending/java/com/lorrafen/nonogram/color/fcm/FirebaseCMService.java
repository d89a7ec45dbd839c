/*
 * Receives each refreshed Firebase Cloud Messaging token, logs it and hands it to Adjust as the
 * app's push token.
 */
package com.lorrafen.nonogram.color.fcm;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Firebase Cloud Messaging
 */
public class FirebaseCMService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.v("FCM->Adjust", "New FCM token: " + token);
        Adjust.setPushToken(token, this);
    }
}
