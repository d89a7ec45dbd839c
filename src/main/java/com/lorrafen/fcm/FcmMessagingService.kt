/*
 * Passes each new push token to a provider created from the application context, after the
 * superclass handling runs.
 */
package com.lorrafen.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import app.push.PushTokenProvider

/**
 * Simple [FirebaseMessagingService] implementation.
 */
open class FcmMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        PushTokenProvider.factory.create(applicationContext).onTokenRefreshed(token)
    }
}
