/*
 * Singleton Logger2 instance constructed with the strings AnalyticsModule and
 * com.example.analytics.
 */
package analytics.module

import ab.Logger2

internal object AnalyticsModule :
    Logger2("AnalyticsModule", "com.example.analytics")
