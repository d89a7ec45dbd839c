/*
 * Named logger that tags this package's analytics diagnostic messages.
 */
package com.lorrafen.ads.analytics.log

import com.lorrafen.logging.TaggedLogger

object AdsAnalyticsLogger : TaggedLogger("AdsAnalytics", "com.lorrafen.ads.analytics")
