/*
 * Extension properties that read ad metadata from a MoPubInterstitial through its
 * adViewController. Each getter null-chains, so it yields null whenever the controller, or the
 * adResponse where one is used, is missing.
 */
package com.lorrafen.ads.mopub.interstitial

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.network.getAdExtras
import com.lorrafen.ads.network.getAdNetwork
import com.lorrafen.ads.network.getNetworkPublisherRevenue
import com.lorrafen.waterfall.WaterfallData
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.network.ImpressionData

internal val MoPubInterstitial.adNetwork: AdNetwork?
    get() = adViewController?.adResponse?.getAdNetwork()

/**
 * Taken from the response's ad unit id.
 */
internal val MoPubInterstitial.adUnitId: String?
    get() = adViewController?.adResponse?.adUnitId

/**
 * The publisher revenue that getNetworkPublisherRevenue derives from the current response. It is
 * null if there is no controller or response.
 */
internal val MoPubInterstitial.price: Double?
    get() = adViewController?.adResponse?.getNetworkPublisherRevenue()

internal val MoPubInterstitial.impressionData: ImpressionData?
    get() = adViewController?.adResponse?.impressionData

internal val MoPubInterstitial.extras: Map<String, String>?
    get() = adViewController?.adResponse?.getAdExtras()

/**
 * Read from the controller rather than from adResponse, so it can be non-null even when adResponse
 * is null.
 */
internal val MoPubInterstitial.waterfallData: WaterfallData?
    get() = adViewController?.waterfallData
