/*
 * Immutable value holder for Facebook settings; assigning an equal instance lets the wrapper skip
 * initialization.
 */
package com.lorrafen.ads.facebook.config

import com.lorrafen.ads.facebook.prebid.PreBidConfig

data class FacebookConfigImpl(
        override val isEnabled: Boolean,
        override val appId: String,
        override val preBidBannerConfig: PreBidConfig,
        override val preBidInterstitialConfig: PreBidConfig,
        override val preBidRewardedConfig: PreBidConfig
) : FacebookConfig
