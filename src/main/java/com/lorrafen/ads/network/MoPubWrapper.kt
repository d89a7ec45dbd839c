package com.lorrafen.ads.network

import com.lorrafen.ads.network.mopub.config.AdConfig
import io.reactivex.Completable

/**
 * The MoPub SDK start and the MoPub config that the mediators read.
 */
interface MoPubWrapper {

    var config: AdConfig

    /**
     * Completes once the SDK has started.
     */
    fun observeInitialization(): Completable

    fun isInitialized(): Boolean

    /**
     * Whether a request for [adUnit] may go out now.
     */
    fun isRequestAllowed(adUnit: String): Boolean
}
