/*
 * Contract that joins the analytics dependencies with a session manager and the logger dependency
 * source.
 */
package com.lorrafen.ads.rewarded.di

import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependencies
import com.lorrafen.lifecycle.session.SessionManager

/**
 * Provides instances of core modules.
 */
internal interface RewardedProviderDi : RewardedDependencies {
    val loggerDi: RewardedDependencies

    val session: SessionManager
}
