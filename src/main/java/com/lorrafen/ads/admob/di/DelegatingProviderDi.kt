/*
 * Forwards both OpenAdContextDi members, the context and the logger dependencies, to the wrapped
 * providerDi on every read, keeping no state of its own.
 */
package com.lorrafen.ads.admob.di

import android.content.Context

import com.lorrafen.ads.controller.openad.di.OpenAdContextDi
import com.lorrafen.ads.controller.openad.logging.di.OpenAdLoggerDi

internal class DelegatingProviderDi(private val providerDi: OpenAdContextDi) : OpenAdContextDi {

    override val context: Context
        get() = providerDi.context

    override val loggerDi: OpenAdLoggerDi
        get() = providerDi.loggerDi

}
