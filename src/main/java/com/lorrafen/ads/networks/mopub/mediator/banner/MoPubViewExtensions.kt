/*
 * Adds MoPubView getters that read ad details from the view's current adResponse, or waterfall
 * data from its adViewController.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.network.getAdExtras
import com.lorrafen.ads.network.getAdNetwork
import com.lorrafen.ads.network.getAdCreativeId
import com.lorrafen.ads.network.getNetworkPublisherRevenue
import com.lorrafen.waterfall.WaterfallData
import com.mopub.mobileads.MoPubView
import com.mopub.network.ImpressionData

/**
 * Each adResponse-based getter returns null when adResponse is null.
 */
internal fun MoPubView.getAdNetwork(): AdNetwork? = adResponse?.getAdNetwork()

internal fun MoPubView.getCreativeId(): String? = adResponse?.getAdCreativeId()

internal fun MoPubView.getPrice(): Double? = adResponse?.getNetworkPublisherRevenue()

internal fun MoPubView.getImpressionData(): ImpressionData? = adResponse?.getImpressionData()

internal fun MoPubView.getExtras(): Map<String, String>? =
    adResponse?.getAdExtras()

/**
 * Reads adViewController rather than adResponse, so its null case is separate from the other
 * getters.
 */
internal fun MoPubView.getWaterfallData(): WaterfallData? =
    adViewController?.getWaterfallData()
