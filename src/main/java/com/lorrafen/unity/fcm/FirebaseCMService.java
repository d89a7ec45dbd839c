/*
 * Forwards each new Firebase Cloud Messaging token to Adjust as its push token, after the base
 * handler runs and the token is logged.
 */
package com.lorrafen.unity.fcm;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseCMService extends FirebaseMessagingService
{
    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);

        Log.v("FCM->Adjust", "New FCM token: " + token);
        Adjust.setPushToken(token, this);
    }
}
