/*
 * Plain data holder for AdColonyBmConfig, whose generated equals compares all four fields.
 */
package com.lorrafen.ads.bidmachine.config

internal data class AdColonyBmConfigImpl(
    override val isEnabled: Boolean,
    override val appId: String,
    override val interstitialZoneId: String,
    override val rewardedZoneId: String
) : AdColonyBmConfig
