package app.info

import androidx.annotation.StringRes

/**
 * Read-only access to the app's language, package name and string resources.
 */
interface AppInfo {

    /**
     * Current app language code.
     */
    val language: String

    /**
     * Package name of the information source application.
     */
    val packageName: String

    /**
     * Get string resource.
     */
    fun getString(@StringRes res: Int): String
}
