/*
 * Data-class holder for the AdColony settings; its generated toString is what AdColonyCore's log
 * lines print.
 */
package com.lorrafen.ads.core.adcolony.config

internal data class AdColonyConfigImpl(
    override val isEnabled: Boolean,
    override val appId: String,
    override val interstitialZoneId: String,
    override val rewardedZoneId: String
) : AdColonyConfig
