/*
 * Calls the given controller's Z with true and then M with the UNKNOWN closed action.
 */
package app.vast.ui

import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import com.hyprmx.android.sdk.analytics.AdClosedAction

class ThankYouUrlJob(private val controller: HyprMXVastViewController) {
    suspend fun run() {
        controller.Z(true)
        controller.M(AdClosedAction.UNKNOWN)
    }
}
