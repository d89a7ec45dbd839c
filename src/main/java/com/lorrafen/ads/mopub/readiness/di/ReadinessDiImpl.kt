/*
 * Adds the context, mediator, waterfall reporter and starting config that
 * NativeReadinessController reads. It forwards the ReadinessDiParent members, loggerDi included,
 * to providerDi.
 */
package com.lorrafen.ads.mopub.readiness.di

import android.content.Context
import com.lorrafen.ads.analytics.waterfall2.WaterfallReporter
import com.lorrafen.ads.mopub.mediator.MoPubMediator
import com.lorrafen.ads.mediation.config.AdTypeConfig

internal class ReadinessDiImpl(
    val context: Context,
    val moPubMediator: MoPubMediator,
    val providerLogger: WaterfallReporter,
    val initialConfig: AdTypeConfig,
    private val providerDi: ReadinessDiParent
) : ReadinessDiParent by providerDi
