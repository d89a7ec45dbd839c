/*
 * Keeps the current push token in TokenSettings storage and exposes it as an observable. Creating
 * the instance requests the token from FirebaseMessaging once. Success and later onTokenRefreshed
 * calls both log and store the token, while a failure is only logged. The constructor is private,
 * so instances come from the companion SingletonHolder, which factory simply returns.
 */
package app.push

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import fcm.FcmModule
import prefs.Settings
import prefs.TokenSettings
import utils.SingletonHolder

class PushTokenProvider private constructor(context: Context) : TokenProvider {

    private val settings: TokenSettings = Settings(context)

    init {
        FirebaseMessaging.getInstance().token
            .addOnFailureListener {
                onTokenFailure(it)
            }
            .addOnSuccessListener {
                onTokenSuccess(it)
            }
    }

    private fun onTokenFailure(ex: Exception) {
        FcmModule.warning("Fetching token failed: ${ex.message}")
    }

    private fun onTokenSuccess(token: String) {
        FcmModule.info("Fetching token successful: $token")
        settings.token.set(token)
    }

    fun onTokenRefreshed(token: String) {
        FcmModule.info("Token refreshed: $token")
        settings.token.set(token)
    }

    override fun getTokenObservable() = settings.token.asObservable()

    companion object : SingletonHolder<PushTokenProvider, Context>(::PushTokenProvider) {
        val factory get() = this
    }
}
