package com.lorrafen.ads.mopub.rewarded

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.network.mopub.MoPubRewardedWrapper
import com.lorrafen.ads.network.getAdExtras
import com.lorrafen.ads.network.getAdNetwork
import com.lorrafen.ads.network.getAdCreativeId
import com.lorrafen.ads.network.getNetworkPublisherRevenue
import com.mopub.network.ImpressionData

/**
 * Get AdNetwork name for target [adUnit].
 */
internal fun MoPubRewardedWrapper.getAdNetwork(
    adUnit: String
): AdNetwork? = getAdResponse(adUnit)?.getAdNetwork()

/**
 * Get AdUnit's network name.
 *
 * @param adUnit Target AdUnit.
 */
internal fun MoPubRewardedWrapper.getNetworkName(
    adUnit: String
): String? = getAdResponse(adUnit)?.getAdCreativeId()

/**
 * Get AdUnit's eCPM.
 *
 * @param adUnit Target AdUnit.
 */
internal fun MoPubRewardedWrapper.getEcpm(
    adUnit: String
): Double? = getAdResponse(adUnit)?.getNetworkPublisherRevenue()

/**
 * Get MoPub's impression data related to certain [adUnit].
 *
 * @param adUnit Target AdUnit.
 */
internal fun MoPubRewardedWrapper.getImpressionData(
    adUnit: String
): ImpressionData? = getAdResponse(adUnit)?.impressionData

/**
 * Get adUnit's server extras.
 *
 * @param adUnit Target AdUnit.
 * @return Map or null.
 */
internal fun MoPubRewardedWrapper.getServerExtras(
    adUnit: String
): Map<String, String>? = getAdResponse(adUnit)?.getAdExtras()
