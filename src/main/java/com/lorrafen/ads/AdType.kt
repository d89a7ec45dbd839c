/*
 * Lists the ad formats by lowercase label, which is used both for toString and for parsing back
 * with fromLabel.
 */
package com.lorrafen.ads

import com.lorrafen.ads.logging.AdsLogger as AdsBaseLogger

/**
 * Describe type of ad.
 */
enum class AdType(val label: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    NATIVE("native");

    val value: String get() = label

    override fun toString(): String = label

    companion object AdTypeFactory {
        fun fromLabel(value: String?): AdType = values().firstOrNull {
            it.label == value
        } ?: run {
            AdsBaseLogger.warning("Can't get AdType from string: $value")
            // Null input or an unmatched label, such as "Banner", logs a warning and falls back to
            // BANNER.
            BANNER
        }
    }
}
