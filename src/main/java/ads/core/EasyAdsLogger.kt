/*
 * A shared Logger2 whose level change also reaches four other module loggers, so one call sets
 * logging for consent, mediation, DalvaVel and interstitial code.
 */
package ads.core

import ads.consent.AdsConsentModule
import app.ads.dalvavel.DalvaVelLogger
import app.interstitial.InterstitialModule
import java.util.logging.Level
import logging.Logger2
import mediator.log.MediatorLog

object EasyAdsLogger : Logger2("EasyAds", "com.lorrafen.ads") {

    // propagates the level to the loggers of the ads sub-modules
    override fun setLevel(level: Level) {
        // The logger's own level is set first, then the other four get the same level in order.
        super.setLevel(level)
        AdsConsentModule.setLevel(level)
        MediatorLog.setLevel(level)
        DalvaVelLogger.setLevel(level)
        InterstitialModule.setLevel(level)
    }
}
