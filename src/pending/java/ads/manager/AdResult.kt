/*
 * Models the outcome of showing an ad, each case carrying optional waterfall info.
 */
package ads.manager

import ads.source.AdSourceResult
import adstate.FullscreenAd
import app.waterfall.WaterfallInfo
import java.util.Locale

sealed class AdResult : AdSourceResult {

    /**
     * Success ad result wrapper.
     */
    class SuccessResult(
        val rewarded: FullscreenAd,
        override val waterfallInfo: WaterfallInfo?,
    ) : AdResult() {
        override fun toString(): String {
            // Prints "Success: " followed by the tracker's network value, uppercased with the root
            // locale so the text does not depend on the device locale.
            return "Success: ${rewarded.tracker.network.value.uppercase(Locale.ROOT)}"
        }
    }

    /**
     * Failure ad result wrapper.
     */
    class FailureResult(
        val error: String,
        override val waterfallInfo: WaterfallInfo? = null,
    ) : AdResult() {
        override fun toString(): String {
            // A failure carries no waterfall info unless the caller passes one.
            return "Fail: $error"
        }
    }
}
