/*
 * Groups the per-provider results of one controller attempt for an ad type and impression, in the
 * order they were added. Its Builder collects AdProviderData entries one at a time and wraps them
 * on build.
 */
package app.adresult

import ads.events.ImpressionInfo
import com.lorrafen.ads.AdType

class ControllerAttemptData(
    val adType: AdType,
    val impressionId: ImpressionInfo,
    val adProvidersData: List<AdProviderData>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ControllerAttemptData) return false
        // adType is compared by reference, while impressionId and the list use equals; list
        // equality is element-wise and order-sensitive.
        if (adType !== other.adType) return false
        if (impressionId != other.impressionId) return false
        return adProvidersData == other.adProvidersData
    }

    override fun hashCode(): Int {
        var result = adType.hashCode()
        result = 31 * result + impressionId.hashCode()
        result = 31 * result + adProvidersData.hashCode()
        return result
    }

    override fun toString(): String {
        return "ControllerAttemptData(adType=$adType, impressionId=$impressionId, adProvidersData=$adProvidersData)"
    }

    class Builder(private val adType: AdType, private val impressionId: ImpressionInfo) {

        private val adProvidersData: MutableList<AdProviderData> = ArrayList()

        fun addProviderData(providerData: AdProviderData): Builder {
            adProvidersData.add(providerData)
            return this
        }

        fun build(): ControllerAttemptData {
            // Hands over the builder's own ArrayList rather than a copy, so entries added after
            // build also appear in records already built.
            return ControllerAttemptData(adType, impressionId, adProvidersData)
        }
    }
}
