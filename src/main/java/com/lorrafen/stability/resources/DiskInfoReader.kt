/*
 * Queries StatFs for the given file's path and copies its available and total byte counts.
 */
package com.lorrafen.stability.resources

import android.os.StatFs
import java.io.File

internal object DiskInfoReader {

    fun read(file: File): DiskInfo {
        val fs = StatFs(file.absolutePath)
        return DiskInfo(
            availableBytes = fs.availableBytes,
            totalBytes = fs.totalBytes
        )
    }
}
