/*
 * Walks a file tree recursively, summing file lengths, and builds a flat list of DirectoryEntry
 * rows for paths down to a depth limit whose size passes a threshold. Each call returns its own
 * total, date and entry list. The parent merges each child's list into its own, so rows bubble up
 * from the leaves, and a directory appends its own row after its children's.
 */
package app.cache2

import java.io.File

internal data class DirectorySnapshot(
    val entries: List<DirectoryEntry>?,
    val size: Long,
    val date: Long
) {

    companion object {

        fun takeSnapshot(
            file: File,
            fileName: String,
            depth: Int = 0,
            maxOutputDepth: Int,
            minFileSize: Long
        ): DirectorySnapshot {
            var snapshotEntries: MutableList<DirectoryEntry>? = null

            // Entry lists exist only down to maxOutputDepth; deeper calls return null and
            // contribute only their size.
            if (depth <= maxOutputDepth) {
                snapshotEntries = arrayListOf()
            }

            var dirSize = 0L
            var dirLastModifiedTime = 0L

            when {
                file.isDirectory -> {
                    file.listFiles()?.forEach { childFile ->
                        val (childEntries, childEntrySize, childEntryDate) = takeSnapshot(
                            file = childFile,
                            fileName = "$fileName/${childFile.name}",
                            depth = depth + 1,
                            maxOutputDepth = maxOutputDepth,
                            minFileSize = minFileSize
                        )

                        dirSize += childEntrySize

                        // A directory row's date is the newest lastModified among its direct
                        // children, or 0 if it has none, while the returned date is the
                        // directory's own lastModified.
                        dirLastModifiedTime = maxOf(dirLastModifiedTime, childEntryDate)

                        // Example with maxOutputDepth 1 and minFileSize 0: a root holding file a
                        // (10 bytes) and folder s containing file b (5 bytes) yields rows root/a,
                        // root/s/ and root/, sized 10, 5 and 15. File b, at depth 2, is counted in
                        // the sizes but not listed.
                        if (
                            depth < maxOutputDepth &&
                            childEntrySize > minFileSize &&
                            childEntries != null &&
                            snapshotEntries != null
                        ) {
                            snapshotEntries.addAll(childEntries)
                        }
                    }
                    if (depth <= maxOutputDepth) {
                        snapshotEntries?.add(
                            DirectoryEntry(
                                name = "$fileName/",
                                size = dirSize,
                                date = dirLastModifiedTime
                            )
                        )
                    }
                }
                file.isFile -> {
                    dirSize += file.length()
                    if (depth <= maxOutputDepth && dirSize >= minFileSize) {
                        snapshotEntries?.add(
                            DirectoryEntry(
                                name = fileName,
                                size = dirSize,
                                date = file.lastModified()
                            )
                        )
                    }
                }
            }

            return DirectorySnapshot(
                entries = snapshotEntries,
                size = dirSize,
                date = file.lastModified()
            )
        }
    }
}
