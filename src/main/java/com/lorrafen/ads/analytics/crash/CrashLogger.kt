package com.lorrafen.ads.analytics.crash

import com.lorrafen.ads.analytics.crash.memory.CrashMemoryData
import com.lorrafen.ads.controller.state.LoadStateInfo
import com.lorrafen.ads.safety.info.SafetyInfo

/**
 * Logs ad ANRs and crashes.
 */
internal interface CrashLogger {

    /**
     * Log new ANR.
     */
    fun logAdAnr(safetyInfo: SafetyInfo?)

    /**
     * Log new crash.
     *
     * @param safetyInfo session info.
     */
    fun logCrash(
        safetyInfo: SafetyInfo?,
        crashMemoryData: CrashMemoryData?,
        bannerState: LoadStateInfo?,
        interstitialState: LoadStateInfo?,
        rewardedState: LoadStateInfo?
    )

}
