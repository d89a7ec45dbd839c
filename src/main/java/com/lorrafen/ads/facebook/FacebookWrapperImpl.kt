/*
 * Starts the Audience Network and bidding SDKs for Facebook and holds the bidder token that bid
 * requests read. Construction and every config change both go through initIfEnabled, which calls
 * initialize only when the config is enabled. initialize starts the SDKs, fetches the token on an
 * IO thread and stores it on the main thread. The wrapper counts as initialized only when the SDK
 * reports ready and the token is non-empty.
 */
package com.lorrafen.ads.facebook

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.TestModeNetworks
import com.lorrafen.ads.facebook.config.FacebookConfig
import com.lorrafen.ads.logging.AdsLogger
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BidderTokenProvider
import com.facebook.biddingkit.gen.BiddingKit
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class FacebookWrapperImpl(
        initialConfig: FacebookConfig,
        private val context: Context
) : FacebookWrapper {

    override var config: FacebookConfig = initialConfig
        set(value) {
            // Assigning an equal config does nothing, so initialization does not run again without
            // need.
            if (field == value) return
            field = value

            initIfEnabled()
        }

    override val appId: String
        get() = config.appId

    /**
     * Stays empty until a token arrives; isInitialized and initialize both read an empty token as
     * not yet fetched.
     */
    override var bidderToken: String = ""
        private set

    override val isInitialized: Boolean
        get() = AudienceNetworkAds.isInitialized(context) && bidderToken.isNotEmpty()

    init {
        initIfEnabled()
    }

    private fun initialize() {
        // Once a token is held, a later call from a config change skips all SDK work.
        if (bidderToken.isNotEmpty()) {
            onInitialized()
            return
        }

        AdsLogger.logFine("[Facebook] Initialization")

        BiddingKit.setDebugBuild(TestModeNetworks.isIncluded(AdNetwork.FACEBOOK))
        AdSettings.setTestMode(TestModeNetworks.isIncluded(AdNetwork.FACEBOOK))

        // The check stops a second pass through initialize from starting the SDK again.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(context)
        }

        BiddingKit.init(context)
        // The token request runs off the main thread, and its result is observed on the main
        // thread, so bidderToken is written only there.
        Single.fromCallable { fetchBidderToken() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(::onBidderTokenReceived)
                .subscribe()
    }

    private fun fetchBidderToken(): String {
        // A null token from the SDK becomes an empty string, which onBidderTokenReceived treats as
        // a failure.
        return BidderTokenProvider.getBidderToken(context) ?: ""
    }

    private fun onBidderTokenReceived(token: String) {
        if (token.isNotEmpty()) {
            bidderToken = token
            onInitialized()
        } else {
            // The token stays empty, so the next change to an enabled config runs initialize
            // again.
            AdsLogger.logWarning("[Facebook] bidderToken is empty. Provider not initialized")
        }
    }

    private fun initIfEnabled() {
        if (config.isEnabled) {
            initialize()
        } else {
            AdsLogger.logFine("[Facebook] Disabled via config")
        }
    }

    private fun onInitialized() {
        AdsLogger.logFine("[Facebook] Initialization complete")
    }
}
