package com.lorrafen.ads.mediation.config

/**
 * Default implementation of the [AdTypeConfig]
 */
internal data class AdTypeConfigImpl(override val isEnabled: Boolean) : AdTypeConfig
