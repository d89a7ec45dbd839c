/*
 * Groups six settings objects covering three kinds of check. Interstitial and rewarded ads each
 * get their own close-click, click-through and broken-render config, so the two formats can be set
 * up separately.
 */
package com.lorrafen.ads.safety.config

import com.lorrafen.ads.safety.adtracker.brokenrender2.BrokenRenderConfig
import com.lorrafen.ads.safety.adtracker.clickthroughignored.ClickThroughIgnoredConfig
import com.lorrafen.ads.safety.adtracker.closeclick.config.CloseClickIgnoredConfig

public interface SafetyConfig {

    /**
     * Each format gets its own instance, so the switch, duration and networks may differ between
     * interstitial and rewarded ads.
     */
    public val closeClickIgnoredInterstitialConfig: CloseClickIgnoredConfig

    public val closeClickIgnoredRewardedConfig: CloseClickIgnoredConfig

    public val clickThroughIgnoredInterstitialConfig: ClickThroughIgnoredConfig

    public val clickThroughIgnoredRewardedConfig: ClickThroughIgnoredConfig

    public val brokenRenderInterstitialConfig: BrokenRenderConfig

    public val brokenRenderRewardedConfig: BrokenRenderConfig

}
