package ads.events

import ads.eventinfo.CommonInfo
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType

/**
 * Define common ad load info which can be added to analytics parameters.
 */
interface AdLoadInfo : CommonInfo {
    /**
     * Impression info used for collecting ad statistics.
     * @return Current [ImpressionInfo].
     */
    val id: ImpressionInfo

    /**
     * AdNetwork data for which the impression will be tracked.
     * @return [AdNetwork] object.
     */
    val network: AdNetwork

    /**
     * Ad type for which impression will be tracked.
     * @return [AdType] object.
     */
    val adType: AdType

    /**
     * Creative id of the ad, if known.
     * @return String or null.
     */
    val creativeId: String?

    /**
     * Placement name
     */
    val networkPlacement: String?

    /**
     * Impression revenue.
     * @return [Double] value.
     */
    val revenue: Double

    /**
     * The timestamp when the ad was requested
     */
    val requestedTimestamp: Long

    /**
     * The timestamp when the ad did load
     */
    val loadedTimestamp: Long
}
