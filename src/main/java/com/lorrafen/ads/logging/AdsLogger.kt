/*
 * Provides one object, tagged "EasyAds" for the com.lorrafen.ads package, through which a single
 * setLevel call sets the log level of the ads module's component loggers together. The override
 * hands the given Level, in a fixed order, to eleven separate objects, so callers change verbosity
 * in one place.
 */
package com.lorrafen.ads.logging

import com.lorrafen.ads.analytics.log.AdsAnalyticsLogger
import com.lorrafen.ads.consent.logging.AdsConsentLogger as ConsentLogger
import com.lorrafen.ads.controller.interstitial.logging.InterstitialLogger
import com.lorrafen.ads.controller.openad.settings.OpenAdSettings
import com.lorrafen.ads.controller.rewarded.log.RewardedLogTag
import com.lorrafen.ads.banner.log.BannerLogger
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.mediation.log.MediatorLog
import com.lorrafen.ads.nativeinfo.EasyNativeLog
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import com.lorrafen.ads.safety.module.SafetyModule
import com.lorrafen.logging.TaggedLogger
import java.util.logging.Level

object AdsLogger : TaggedLogger("EasyAds", "com.lorrafen.ads") {

    override fun setLevel(level: Level) {
        AdsAnalyticsLogger.setLevel(level)
        // ConsentLogger is the import alias for AdsConsentLogger.
        ConsentLogger.setLevel(level)
        SafetyModule.setLevel(level)
        BidManagerLog.setLevel(level)
        MediatorLog.setLevel(level)
        DalvaVelInfo.setLevel(level)
        BannerLogger.setLevel(level)
        InterstitialLogger.setLevel(level)
        RewardedLogTag.setLevel(level)
        EasyNativeLog.setLevel(level)
        OpenAdSettings.setLevel(level)
    }
}
