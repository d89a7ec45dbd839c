/*
 * Maps impression info to safety info, where a null creative id becomes an empty string.
 */
package com.lorrafen.ads.safety.info

import com.lorrafen.ads.analytics.AdImpressionInfo

internal fun AdImpressionInfo.toSafetyInfo(): SafetyInfo =
    SafetyInfoImpl(id, adType, creativeId.orEmpty(), network)
