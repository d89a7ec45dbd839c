package com.lorrafen.ads.bid

import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.prebid.config.PreBidConfig
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base implementation of bid manager logic.
 */
abstract class BaseBidManager(
    initialConfig: PreBidConfig
) : BidManager {

    private val destroyed = AtomicBoolean(false)

    var config: PreBidConfig = initialConfig
        private set

    final override fun updateConfig(value: PreBidConfig) {
        BidManagerLog.logFine("BidManager. Config update")
        // The hook runs before the assignment, so inside it the config property still holds the
        // old value.
        onConfigChanged(value)
        config = value
    }

    /**
     * Called to perform all necessary actions in response to config change.
     */
    protected open fun onConfigChanged(config: PreBidConfig) {

    }

    /**
     * Called to perform all necessary actions to destroy all bid-related objects.
     */
    protected abstract fun release()

    final override fun destroy() {
        // compareAndSet lets release() run at most once, even when destroy() is called repeatedly
        // or from several threads.
        if (destroyed.compareAndSet(false, true)) {
            release()
        }
    }

    /**
     * Returns whether bid manager is released.
     */
    protected fun isDestroyed(): Boolean {
        return destroyed.get()
    }
}
