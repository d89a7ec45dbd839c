package com.lorrafen.ads.safety.state

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.crash.memory.CrashMemoryData
import com.lorrafen.ads.controller.state.LoadStateInfo
import com.lorrafen.ads.safety.info.SafetyInfo

/**
 * Represents current Safety state of the application.
 */
interface SafetyState {

    /**
     * Active flag of [SafetyState].
     */
    var isEnabled: Boolean

    /**
     * [SafetyInfo] of recent impression, null if not set.
     */
    val safetyInfo: SafetyInfo?

    /**
     * Sets [SafetyInfo] of recent impression.
     */
    fun setSafetyInfo(safetyInfo: SafetyInfo)

    /**
     * [AdType] of recent impression.
     */
    fun setAdType(adType: AdType)

    /**
     * [CrashMemoryData] of recent impression, null if not set.
     */
    val crashMemoryData: CrashMemoryData?

    /**
     * Sets [CrashMemoryData] of recent impression.
     */
    fun setCrashMemoryData(crashMemoryData: CrashMemoryData)

    /**
     * Duration of recent Ad load.
     */
    var loadDuration: Long

    /**
     * Current LoadState timestamp.
     */
    var timestamp: Long

    /**
     * Returns previous LoadState with [adType], null if not exists.
     */
    fun getLoadState(adType: AdType): LoadStateInfo?

    /**
     * Sets current LoadState.
     */
    fun setLoadState(loadState: LoadStateInfo)

    /**
     * Clean current SafetyState.
     */
    fun reset()

}
