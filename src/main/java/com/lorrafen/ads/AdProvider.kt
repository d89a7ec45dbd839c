package com.lorrafen.ads

import com.lorrafen.ads.logging.AdsLogger

/**
 * Describe name of ad provider.
 */
enum class AdProvider(val label: String) {
    MEDIATOR("Mediator"), DALVAVEL("DalvaVel"), PREBID("PreBid");

    override fun toString(): String = label

    companion object AdProviderFactory {
        /**
         * Exact, case-sensitive match. Null or unknown labels log a warning and fall back to
         * MEDIATOR, e.g. "dalvavel" gives MEDIATOR.
         */
        fun fromLabel(value: String?): AdProvider = values().firstOrNull {
            it.label == value
        } ?: run {
            AdsLogger.warning("Can't get AdProvider from string: $value")
            MEDIATOR
        }
    }
}
