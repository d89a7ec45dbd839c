/*
 * Pairs a RAM memory reading with a disk memory reading in one value.
 */
package app.crash

import memory.DiskMemoryData
import memory.RamMemoryData

data class CrashMemoryData(
        val ramInfo: RamMemoryData,
        val diskInfo: DiskMemoryData
)
