/*
 * Starts the BidMachine SDK when the config enables it. Construction and every changed config both
 * run the enable check. initialize sets logging and test mode, registers partner networks through
 * BidMachineNetworks, then calls BidMachine.initialize. Initialization state is read from the SDK
 * itself, so once the SDK reports it is initialized, a later initialize only logs completion.
 */
package com.lorrafen.ads.bidmachine

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.TestModeNetworks
import com.lorrafen.ads.logging.AdsLogger
import com.lorrafen.ads.bidmachine.config.BidMachineConfig
import io.bidmachine.BidMachine
import java.util.logging.Level

/**
 * Implementation of BidMachine SDK.
 */
internal class BidMachineAdapterImpl(
    initialConfig: BidMachineConfig,
    private val context: Context
) : BidMachineAdapter {

    override val sellerId: String = "33"

    /**
     * An equal config is ignored, so assigning the same values again never re-runs the enable
     * check or initialization.
     */
    override var config: BidMachineConfig = initialConfig
        set(value) {
            if (field == value) {
                return
            }

            field = value
            initializeIfEnabled()
        }

    /**
     * This block must stay below the sellerId and config initializers, because they run in
     * declaration order. If it were moved above them, initialize would read both before they are
     * set.
     */
    init {
        initializeIfEnabled()
    }

    private fun initializeIfEnabled() {
        if (config.isEnabled) {
            initialize()
        } else {
            AdsLogger.logFine("[BidMachine] Disabled via config")
        }
    }

    private fun logInitializationComplete() {
        AdsLogger.logFine("[BidMachine] Initialization complete")
    }

    // ---------------------------------------------------------------------------------------------
    // AdNetworkCore
    // ---------------------------------------------------------------------------------------------

    override val isInitialized: Boolean get() = BidMachine.isInitialized()

    fun initialize() {
        if (BidMachine.isInitialized()) {
            logInitializationComplete()
            return
        }

        AdsLogger.logFine("[BidMachine] Initialization")

        // SDK logging is turned on only when AdsLogger accepts Level.ALL.
        if (AdsLogger.isLoggable(Level.ALL)) {
            BidMachine.setLoggingEnabled(true)
        }

        if (TestModeNetworks.isIncluded(AdNetwork.BIDMACHINE)) {
            BidMachine.setTestMode(true)
        }

        BidMachineNetworks.configureNetworks(context, config)
        BidMachine.initialize(context, sellerId) { logInitializationComplete() }
    }

}
