/*
 * Starts the Inneractive SDK when an instance is constructed and answers isInitialized from the
 * SDK itself rather than from its own state. The config is a plain property, so assigning it
 * triggers nothing.
 */
package com.lorrafen.ads.inneractive

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.lorrafen.ads.bidding.inneractive.IInneractiveProvider
import com.lorrafen.ads.inneractive.config.InneractiveConfig
import com.lorrafen.ads.logging.AdsLogger
import com.lorrafen.extensions.getMetaDataString

/**
 * Starts the Fyber (Inneractive) SDK with the app id from the manifest's meta-data.
 */
internal class InneractiveProviderImpl(
    initialConfig: InneractiveConfig,
    context: Context
) : IInneractiveProvider {

    /**
     * A new value only replaces the old one; the post-bid providers read banner and interstitial
     * settings from here on each access.
     */
    override var config: InneractiveConfig = initialConfig

    override val isInitialized: Boolean
        get() = InneractiveAdManager.wasInitialized()

    init {
        // A missing entry becomes an empty id, and initialization is still called with it after
        // the severe log.
        val appId = context.getMetaDataString("com.lorrafen.InneractiveAppId").orEmpty()
        if (appId.isEmpty()) AdsLogger.logSevere("[InneractiveWrapper] app id not found in the manifest meta-data")
        InneractiveAdManager.initialize(context, appId)
    }
}
