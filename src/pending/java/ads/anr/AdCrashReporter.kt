/*
 * Turns ad crash and ANR data into named analytics events and sends them to the event consumer.
 * Each report starts a builder and lets the safety info, WebView info, memory data and load states
 * add their own fields. Then it builds and sends the event. Ad crash reports use only values
 * passed in, while ANR reports read stability data live.
 */
package ads.anr

import ads.state.AdControllerLoadState
import app.analytics.device.WebViewInfoProvider
import app.analytics.events.Event
import app.analytics2.EventConsumer
import app.anr.AnrReport
import app.crash.CrashMemoryData
import app.info.CommonInfo
import app.safety.SafetyInfo
import app.stability.StabilityComponents
import app.utils.toVisibleFlag
import java.io.UnsupportedEncodingException

internal class AdCrashReporter(
    private val screenNameProvider: CommonInfo,
    private val webViewInfoProvider: WebViewInfoProvider,
    private val analytics: EventConsumer,
    private val stability: StabilityComponents
) : CrashReporter {

    /**
     * Adds the safety info's own fields when present; otherwise marks the event with type "no" so
     * a missing ad context is still recorded.
     */
    private fun Event.NamedEventBuilder.attachCrashInfo(safetyInfo: SafetyInfo?) {
        if (safetyInfo != null) {
            safetyInfo.addTo(this)
        } else {
            putValue("type", "no")
        }
    }

    override fun reportAdCrash(
        safetyInfo: SafetyInfo?,
        crashMemoryData: CrashMemoryData?,
        bannerState: AdControllerLoadState?,
        interstitialState: AdControllerLoadState?,
        rewardedState: AdControllerLoadState?,
        threadCount: Int
    ) {

        val event = Event.NamedEventBuilder("ad_crash")
            .apply {
                attachCrashInfo(safetyInfo)
                webViewInfoProvider.addTo(this)

                // RAM and disk fields are added only when saved memory data exists, and either
                // part may be absent on its own.
                crashMemoryData?.ramInfo?.let { ramInfo ->
                    ramInfo.addTo(this)
                }
                crashMemoryData?.diskInfo?.let { diskInfo ->
                    diskInfo.addTo(this)
                }

                bannerState?.addTo(this)
                interstitialState?.addTo(this)
                rewardedState?.addTo(this)

                // The thread count comes from the caller, not the live process.
                putInt("thread_count", threadCount)
            }
            .build()

        event.send(analytics)
    }

    @Throws(UnsupportedEncodingException::class)
    override fun reportAnr(
        anrInfo: AnrReport,
        safetyInfo: SafetyInfo?
    ) {

        val event = Event.NamedEventBuilder("ad_anr")
            .apply {
                screenNameProvider.addTo(this)
                webViewInfoProvider.addTo(this)
                attachCrashInfo(safetyInfo)

                // Unlike reportAdCrash, memory, thread count and visibility are sampled now, when
                // the ANR is reported.
                stability.ramInfo().addTo(this)
                stability.diskInfo().addTo(this)

                putInt("thread_count", stability.threadCount())
                putBoolean("visible", toVisibleFlag(stability.isAppVisible()))

                putValue("stacktrace", anrInfo.encodedStackTrace)
            }
            .build()

        event.send(analytics)
    }
}
