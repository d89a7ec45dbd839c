/*
 * Recursively sums the byte lengths of all files under a path, counting null or missing paths and
 * unlistable directories as zero.
 */
package app.cache2

import java.io.File

internal fun File?.computeSize(): Long {
    if (this == null || !exists()) {
        return 0
    }

    var size = 0L

    when {
        isDirectory -> {
            listFiles()?.forEach { childFile ->
                size += childFile.computeSize()
            }
        }
        isFile -> {
            size += length()
        }
    }

    return size
}
