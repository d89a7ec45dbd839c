/*
 * Drains the controller's E0 channel into u0 one element at a time, and consumeEach cancels E0
 * once run stops.
 */
package app.vast.ui

import com.hyprmx.android.sdk.activity.HyprMXWebTrafficViewController
import kotlinx.coroutines.channels.consumeEach

class TrampolineSubscriptionJob(private val controller: HyprMXWebTrafficViewController) {
    suspend fun run() {
        controller.E0.consumeEach {
            controller.u0(it)
        }
    }
}
