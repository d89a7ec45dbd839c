/*
 * Combines screen-name setting and crash-time lookup with a secondary event provider and common
 * event properties for ad analytics.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.crash.CrashTimeProvider
import com.lorrafen.ads.analytics.screen.ScreenNameSetter
import com.lorrafen.analytics.eventproviders.EventProvider

internal interface AnalyticsController : ScreenNameSetter, CrashTimeProvider {

    val secondaryEvents: EventProvider

    val stats: CommonEventProperties
}
