/*
 * Analytics dependencies that also expose a separate loggerDi set of AnalyticsDependencies.
 */
package com.lorrafen.ads.mopub.readiness.di

import com.lorrafen.ads.core.loadcycle.analytics.deps.AnalyticsDependencies

internal interface ReadinessDiParent : AnalyticsDependencies {
    val loggerDi: AnalyticsDependencies
}
