/*
 * Converts ad load info into safety info, using an empty creative id when it is missing.
 */
package app.safety

import ads.events.AdLoadInfo

fun AdLoadInfo.toSafetyInfo(): SafetyInfo {
    return SafetyInfoImpl(
        id = id,
        adType = adType,
        creativeId = creativeId ?: "",
        adNetwork = network
    )
}
