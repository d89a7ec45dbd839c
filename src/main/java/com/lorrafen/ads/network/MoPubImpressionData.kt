package com.lorrafen.ads.network

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.AdImpression
import com.lorrafen.ads.analytics.ImpressionId
import com.mopub.network.ImpressionData

/**
 * A MoPub ad's impression: the revenue is MoPub's publisher revenue (0 when unknown), the network
 * revenue is the one the network reported.
 */
internal class MoPubImpressionData(
    adType: AdType,
    id: ImpressionId,
    requestedTimestamp: Long,
    loadedTimestamp: Long,
    network: AdNetwork,
    adUnit: String,
    creativeId: String?,
    networkPublisherRevenue: Double?,
    val moPubImpressionData: ImpressionData,
    val lineItems: Map<String, String>
) : AdImpression(
    adType = adType,
    id = id,
    revenue = moPubImpressionData.publisherRevenue ?: 0.0,
    networkRevenue = networkPublisherRevenue,
    loadTime = requestedTimestamp,
    showTime = loadedTimestamp,
    network = network,
    adUnit = adUnit,
    creativeId = creativeId
)
