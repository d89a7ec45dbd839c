/*
 * Holds server-supplied property settings; empty() gives a config with no segment, which clears
 * that parameter.
 */
package com.lorrafen.analytics.deviceinfo

data class PropertiesConfig(
    val segment: String?
) {

    companion object {
        fun empty(): PropertiesConfig {
            return PropertiesConfig(
                segment = null
            )
        }
    }
}
