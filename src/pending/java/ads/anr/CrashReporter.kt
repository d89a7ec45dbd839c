/*
 * Declares the two analytics reports: an ad crash built from saved session state, and an ANR with
 * its report and optional ad safety info.
 */
package ads.anr

import ads.state.AdControllerLoadState
import app.anr.AnrReport
import app.crash.CrashMemoryData
import app.safety.SafetyInfo
import java.io.UnsupportedEncodingException

interface CrashReporter {

    fun reportAdCrash(
        safetyInfo: SafetyInfo?,
        crashMemoryData: CrashMemoryData?,
        bannerState: AdControllerLoadState?,
        interstitialState: AdControllerLoadState?,
        rewardedState: AdControllerLoadState?,
        threadCount: Int
    )

    @Throws(UnsupportedEncodingException::class)
    fun reportAnr(anrInfo: AnrReport, safetyInfo: SafetyInfo?)
}
