/*
 * Turns ad ANR and crash reports into named analytics events and sends them to the event consumer.
 * Each method builds one event, lets several sources add their fields to the same builder in turn,
 * then builds and sends it. ANR events read memory and disk data from the stability service at the
 * time of the call, while crash events use the snapshot passed in.
 */
package com.lorrafen.ads.analytics.crash

import com.lorrafen.ads.analytics.crash.memory.CrashMemoryData
import com.lorrafen.ads.controller.state.LoadStateInfo
import com.lorrafen.ads.safety.info.SafetyInfo
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.r.t.metadata.WebViewInfoProvider
import com.lorrafen.stability.core.StabilityService

internal class AnalyticsCrashLogger(
        private val screenNameProvider: EventProvider,
        private val webViewInfoProvider: WebViewInfoProvider,
        private val analytics: EventConsumer,
        private val stability: StabilityService
) : CrashLogger {

    /**
     * Every event gets a safety section. When no impression data is known, a "type" field set to
     * "no" marks that it is missing instead of leaving the fields out.
     */
    private fun attachSafetyInfo(
            safetyInfo: SafetyInfo?,
            event: Event.PlainEventBuilder
    ) {
        if (safetyInfo != null) {
            safetyInfo.enrichEvent(event)
        } else {
            event.putString("type", "no")
        }
    }

    override fun logAdAnr(safetyInfo: SafetyInfo?) {
        Event.PlainEventBuilder(
                name = EVENT_ANR
        ).apply {
            screenNameProvider.enrichEvent(this)
            webViewInfoProvider.enrichEvent(this)
            attachSafetyInfo(safetyInfo, this)
            // These values are read live, because the app is still running when an ANR is
            // reported.
            stability.memoryInfo.enrichEvent(this)
            stability.diskInfo.enrichEvent(this)
        }.buildEvent()
                .send(analytics)
    }

    override fun logCrash(
            safetyInfo: SafetyInfo?,
            crashMemoryData: CrashMemoryData?,
            bannerState: LoadStateInfo?,
            interstitialState: LoadStateInfo?,
            rewardedState: LoadStateInfo?
    ) {
        Event.PlainEventBuilder(
                name = EVENT_CRASH
        ).apply {
            attachSafetyInfo(safetyInfo, this)
            webViewInfoProvider.enrichEvent(this)
            // Each null part is skipped, so a crash with no saved snapshot or no recorded load
            // states still sends an event with the remaining fields.
            crashMemoryData?.ramInfo?.enrichEvent(this)
            crashMemoryData?.diskInfo?.enrichEvent(this)
            bannerState?.enrichEvent(this)
            interstitialState?.enrichEvent(this)
            rewardedState?.enrichEvent(this)
        }.buildEvent()
                .send(analytics)
    }

    private companion object {
        const val EVENT_ANR = "ad_anr"
        const val EVENT_CRASH = "ad_crash"
    }

}
