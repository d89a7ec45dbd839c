/*
 * Models a banner load outcome as either a Success holding the AdBanner or an Error holding a
 * message, each with optional waterfall info.
 */
package app.banner3

import adapter.AdResult
import app.banner.AdBanner
import app.waterfall.WaterfallInfo
import java.util.Locale

internal sealed class BannerResult : AdResult {
    class Success(
        private val banner: AdBanner,
        override val waterfallInfo: WaterfallInfo?
    ) : BannerResult() {

        fun getBanner(): AdBanner = banner

        override fun toString(): String {
            // Shows only the network name, upper-cased with Locale.ROOT so the text doesn't vary
            // with the device locale.
            return "Success: ${banner.impressionData.network.value.uppercase(Locale.ROOT)}"
        }
        /**
         * Value equality over banner and waterfallInfo, kept consistent with hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (banner != other.banner) return false
            if (waterfallInfo != other.waterfallInfo) return false

            return true
        }

        override fun hashCode(): Int {
            var result = banner.hashCode()
            // A null waterfallInfo contributes 0 before the usual 31-based mixing.
            result = 31 * result + (waterfallInfo?.hashCode() ?: 0)
            return result
        }

    }

    class Error(
        private val error: String,
        override val waterfallInfo: WaterfallInfo? = null
    ) : BannerResult() {

        fun getError(): String = error

        /**
         * Two errors are equal only when both the message and the waterfall info match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            if (error != other.error) return false
            if (waterfallInfo != other.waterfallInfo) return false

            return true
        }

        override fun hashCode(): Int {
            var result = error.hashCode()
            result = 31 * result + (waterfallInfo?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Error(error=$error, waterfallInfo=$waterfallInfo)"
        }

    }

}
