package com.lorrafen.ads.analytics.crash.memory

import com.lorrafen.stability.resources.DiskInfo
import com.lorrafen.stability.resources.RamInfo

/**
 * Provides memory data to report crash.
 */
internal data class CrashMemoryData(
        val ramInfo: RamInfo,
        val diskInfo: DiskInfo
)
