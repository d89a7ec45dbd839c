/*
 * Reads the system memory snapshot from ActivityManager into a fresh MemoryInfo and copies it into
 * a RamInfo.
 */
package com.lorrafen.stability.resources

import android.app.ActivityManager
import android.content.Context
import com.lorrafen.extensions.getActivityManager

internal object RamInfoReader {

    fun read(context: Context): RamInfo {
        val memoryInfo = ActivityManager.MemoryInfo()
        context.getActivityManager()
            .getMemoryInfo(memoryInfo)

        // Arguments are positional and must follow RamInfo's constructor order.
        return RamInfo(
            memoryInfo.availMem,
            memoryInfo.totalMem,
            memoryInfo.threshold,
            memoryInfo.lowMemory
        )
    }
}
