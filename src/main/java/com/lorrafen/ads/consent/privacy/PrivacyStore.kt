/*
 * Holds the latest us_privacy value under one fixed key; getPrivacyMap returns this same mutable
 * map, so later puts show through.
 */
package com.lorrafen.ads.consent.privacy

/**
 * Keeps the us_privacy string.
 *
 * Not thread-safe.
 */
public object PrivacyStore {

    private val usPrivacyMap = mutableMapOf<String, String>()

    public fun putUsPrivacyString(usPrivacyString: String) {
        usPrivacyMap["us_privacy"] = usPrivacyString
    }

    @JvmStatic
    public fun getPrivacyMap(): Map<String, String> = usPrivacyMap

}
