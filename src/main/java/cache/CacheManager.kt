package cache

import android.content.Context

/**
 * Clears the app's cache folder (what the ad networks and web views keep there), leaving the folder itself.
 */
internal object CacheManager {

    fun clear(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
