package com.lorrafen.ads.analytics.crash.memory

import com.lorrafen.stability.resources.DiskInfo
import com.lorrafen.stability.resources.RamInfo

/**
 * Provides memory data to report crash.
 */
data class CrashMemoryData(
        val ramInfo: RamInfo,
        val diskInfo: DiskInfo
)
