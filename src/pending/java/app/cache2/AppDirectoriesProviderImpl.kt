/*
 * Builds fresh maps of the app's internal and external storage directories from the Android
 * Context each time a property is read. The Unity map holds the UnityCache subfolder of the
 * internal cache dir and of each external files dir, keeping only those that exist. The general
 * map is returned without any existence check.
 */
package app.cache2

import android.content.Context
import java.io.File

internal class AppDirectoriesProviderImpl(
    private val context: Context
) : AppDirectoriesProvider {

    override val unityCacheDirs: Map<String, File>
        get() = mutableMapOf<String, File>().apply {
            val unityCacheDir = File(context.cacheDir, "UnityCache")
            put("unityCacheDir", unityCacheDir)

            val externalFilesFolders = context.getExternalFilesDirs(null)
            // The _index suffix is the position in the array from getExternalFilesDirs, so each
            // storage volume gets a distinct key.
            val externalUnityCacheDirs = externalFilesFolders.mapIndexed { index, file ->
                val unityCache = File(file, "UnityCache")
                "externalUnityCacheDir_$index" to unityCache
            }
            putAll(externalUnityCacheDirs)
        }.filterValues {
            it.exists()
        }

    override val cacheDirs: Map<String, File>
        get() = mutableMapOf<String, File>().apply {
            val cacheDir = context.cacheDir
            put("cacheDir", cacheDir)

            val codeCacheDir = context.codeCacheDir
            put("codeCacheDir", codeCacheDir)

            val filesDir = context.filesDir
            put("filesDir", filesDir)

            val externalCacheDirs = context.externalCacheDirs
            val externalCacheDirsFolders = externalCacheDirs.mapIndexed { index, file ->
                "externalCacheDir_$index" to file
            }
            putAll(externalCacheDirsFolders)

            val externalFilesFolders = context.getExternalFilesDirs(null)
            val externalFilesDirsFolders = externalFilesFolders.mapIndexed { index, file ->
                "externalFilesDir_$index" to file
            }
            putAll(externalFilesDirsFolders)
        }
}
