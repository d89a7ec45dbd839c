/*
 * Plain data holder for CriteoBmConfig, whose generated equals compares all five fields.
 */
package com.lorrafen.ads.bidmachine.config

internal data class CriteoBmConfigImpl(
    override val isEnabled: Boolean,
    override val publisherId: String,
    override val bannerAdUnit: String,
    override val interStaticPortAdUnit: String,
    override val interStaticLandAdUnit: String
) : CriteoBmConfig
