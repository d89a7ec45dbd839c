/*
 * Declares two maps that name directories by string keys.
 */
package app.cache2

import java.io.File

internal interface AppDirectoriesProvider {
    val unityCacheDirs: Map<String, File>
    val cacheDirs: Map<String, File>
}
