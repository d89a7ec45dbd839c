/*
 * Holds a config string along with privacy and terms versions, which are readable only through
 * toString.
 */
package com.lorrafen.config.network

class ConfigResponse(
    private val privacyPolicyVersion: String,
    private val termsVersion: String,
    val config: String
) {
    override fun toString(): String {
        return "ConfigResponse(privacyPolicyVersion=$privacyPolicyVersion, termsVersion=$termsVersion, config='$config')"
    }
}
