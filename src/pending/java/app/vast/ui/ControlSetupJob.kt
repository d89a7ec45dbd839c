/*
 * Suspends to pass the holder's controller the native close-button closed action.
 */
package app.vast.ui

import com.hyprmx.android.sdk.analytics.AdClosedAction

class ControlSetupJob(private val holder: VideoControlListener) {
    suspend fun run() {
        holder.controller.M(AdClosedAction.NATIVE_CLOSE_BUTTON)
    }
}
