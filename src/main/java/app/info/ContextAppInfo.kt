/*
 * Implements AppInfo by reading every value from the given Android Context on each access, so
 * nothing is cached here.
 */
package app.info

import android.content.Context
import com.lorrafen.extensions.getSupportedLanguages

internal class ContextAppInfo(private val context: Context): AppInfo {

    override val language: String
        get() = context.getSupportedLanguages()

    override val packageName: String
        get() = context.packageName

    override fun getString(res: Int): String {
        return context.resources.getString(res)
    }
}
