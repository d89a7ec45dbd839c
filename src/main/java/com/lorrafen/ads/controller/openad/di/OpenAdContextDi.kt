/*
 * Bundles the Android Context with the logging dependency set for open-ad components.
 */
package com.lorrafen.ads.controller.openad.di

import android.content.Context
import com.lorrafen.ads.controller.openad.logging.di.OpenAdLoggerDi

internal interface OpenAdContextDi {

    val context: Context
    val loggerDi: OpenAdLoggerDi
}
