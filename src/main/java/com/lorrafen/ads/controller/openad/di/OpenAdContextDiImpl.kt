/*
 * Stores the given context and logger set, and forwards every OpenAdLoggerDi member to loggerDi
 * through Kotlin interface delegation.
 */
package com.lorrafen.ads.controller.openad.di

import android.content.Context
import com.lorrafen.ads.controller.openad.logging.di.OpenAdLoggerDi
import com.lorrafen.clock.TimeProvider

internal class OpenAdContextDiImpl(
    override val context: Context,
    private val calendar: TimeProvider,
    override val loggerDi: OpenAdLoggerDi
) : OpenAdContextDi, OpenAdLoggerDi by loggerDi
