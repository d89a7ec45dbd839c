/*
 * Sets up the Amazon ad SDK and its slot price table from an AmazonConfig, then serves slot prices
 * and consent parameters. Construction and each change to config run initializeIfEnabled, which
 * only logs when the config is disabled. initializeSdk registers the SDK once per process, pushes
 * the config's slot prices into AmazonSlotPrices and starts its asynchronous load.
 */
package com.lorrafen.ads.amazon

import android.content.Context
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.TestModeNetworks
import com.lorrafen.ads.amazon.config.AmazonConfig
import com.lorrafen.ads.consent.privacy.PrivacyStore
import com.lorrafen.ads.logging.AdsLogger
import java.util.logging.Level

internal class AmazonController(
    initialConfig: AmazonConfig,
    private val context: Context
) : AmazonSlotPriceSource {

    /**
     * Declared above the init block so it already exists when the constructor calls
     * initializeIfEnabled, because property initializers and init blocks run in source order.
     */
    private val slotPriceController = AmazonSlotPrices(context)

    override var config: AmazonConfig = initialConfig
        set(value) {
            // Assigning a config equal to the current one skips reinitialization.
            if (field == value) return

            field = value
            initializeIfEnabled()
        }

    override val isInitialized: Boolean
        get() = AdRegistration.isInitialized() && slotPriceController.isInitialized

    init {
        initializeIfEnabled()
    }

    private fun logInitError(e: Throwable) =
        AdsLogger.logSevereWithThrowable("Error on slot price controller initialization", e)

    private fun logInitComplete() = AdsLogger.logFine("[Amazon] Initialization complete.")

    private fun initializeIfEnabled() {
        if (config.isEnabled) {
            initializeSdk()
        } else {
            AdsLogger.logFine("[Amazon] Disabled via config")
        }
    }

    override fun getSlotPrice(slot: String): Float? {
        return slotPriceController.getPrice(slot)
    }

    override fun getConsentParams(): Map<String, String> {
        return PrivacyStore.getPrivacyMap()
    }

    fun initializeSdk() {

        if (!AdRegistration.isInitialized()) {
            AdsLogger.logFine("[Amazon] Initialization")

            AdRegistration.getInstance(
                config.appKey,
                context
            )
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.MOPUB)

            if (AdsLogger.isLoggable(Level.ALL)) {
                AdRegistration.enableLogging(true)
            }

            AdRegistration.enableTesting(TestModeNetworks.isIncluded(AdNetwork.AMAZON))
        }


        // Pushed before initialize so config prices are merged after the loaded ones, or applied
        // at once if loading already finished.
        slotPriceController.updateFromConfig(config)

        // Load errors are logged and swallowed; when prices were already loaded, initialize
        // completes at once and completion is logged again.
        slotPriceController
            .initialize()
            .doOnError { e -> logInitError(e) }
            .onErrorComplete()
            .doOnComplete { logInitComplete() }
            .subscribe()
    }
}
