/*
 * Starts the Google Mobile Ads SDK as soon as an instance is built and keeps a replaceable AdMob
 * config for the network core.
 */
package com.lorrafen.ads.admob

import android.content.Context
import com.lorrafen.ads.admob.config.AdMobConfig
import com.google.android.gms.ads.MobileAds

internal class AdMobProviderImpl(
    context: Context,
    initialConfig: AdMobConfig
) : AdMobProvider {

    override val isInitialized: Boolean = true

    override var config: AdMobConfig = initialConfig

    init {
        MobileAds.initialize(context)
    }
}
