/*
 * String constants for the supported analytics services. StringDef limits annotated strings to
 * these five values for lint checks at source level only.
 */
package com.lorrafen.analytics

import androidx.annotation.Keep
import androidx.annotation.StringDef

@Keep
@StringDef(AnalyticsService.ADJUST, AnalyticsService.ETS, AnalyticsService.FIREBASE, AnalyticsService.FACEBOOK, AnalyticsService.CUSTOM)
@Retention(AnnotationRetention.SOURCE)
internal annotation class AnalyticsService {
    companion object {
        const val CUSTOM = "custom"
        const val FIREBASE = "firebase"
        const val ETS = "ets"
        const val ADJUST = "adjust"
        const val FACEBOOK = "facebook"
    }
}
