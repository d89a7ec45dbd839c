/*
 * Sets up the HyBid SDK as soon as the object is built, because init calls initialize, and later
 * reports readiness by asking HyBid directly. The app id comes from manifest meta-data. Verbose
 * SDK logging and test mode are switched on before HyBid.initialize runs, so they apply from the
 * first request. The result arrives asynchronously in onInitComplete, which only logs it.
 */
package com.lorrafen.ads.pubnative

import android.app.Application
import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.TestModeNetworks
import com.lorrafen.ads.logging.AdsLogger
import com.lorrafen.ads.pubnative.config.PubNativeConfig
import com.lorrafen.extensions.getMetaDataString
import java.util.logging.Level
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.utils.Logger

internal class PubNativeInitializer(
    initialConfig: PubNativeConfig,
    private val application: Application
) : PubNativeProvider {

    /**
     * Replaceable after construction, but initialize reads no config, so a new value never re-runs
     * SDK setup.
     */
    override var config: PubNativeConfig = initialConfig

    init {
        initialize()
    }

    /**
     * Read application id from AndroidManifest
     */
    private fun readAppId(context: Context): String {
        // orEmpty turns a missing meta-data value into an empty string, so callers only need to
        // check for emptiness.
        val appId = context.getMetaDataString("com.lorrafen.HyBidId").orEmpty()
        if (appId.isEmpty()) {
            AdsLogger.logSevere(
                """HyBid's appID not found.
                    Please add this line to AndroidManifest:
                    <meta-data android:name="com.lorrafen.HyBidId" android:value="@string/your_hybid_id_res" />"""
            )
        }

        return appId
    }

    private fun initialize() {
        AdsLogger.logFine("[PubNative] Initialization")

        //Init PubNative
        if (AdsLogger.isLoggable(Level.ALL)) {
            HyBid.setLogLevel(Logger.Level.verbose)
        }

        val appId = readAppId(application)
        // Without an app id HyBid.initialize is never called, so isInitialized stays false and
        // prebid requests will find the network not ready.
        if (appId.isEmpty()) {
            return
        }

        if (TestModeNetworks.isIncluded(AdNetwork.PUBNATIVE)) {
            HyBid.setTestMode(true)
        }

        HyBid.initialize(appId, application) { success ->
            onInitComplete(success)
        }
    }

    private fun onInitComplete(success: Boolean) {
        if (success) {
            AdsLogger.logFine("[PubNative] Initialization complete")
        } else {
            AdsLogger.logWarning("[PubNative] initialization error")
        }
    }

    /**
     * Computed on each read, so it turns true once HyBid finishes, with no flag kept here.
     */
    override val isInitialized: Boolean
        get() = HyBid.isInitialized()
}
