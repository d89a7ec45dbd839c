/*
 * Chooses the bundled default config asset by device type, reports a missing asset to Crashlytics
 * on construction, and reads the asset's text through loadDefaultConfig.
 */
package config

import android.content.Context
import app.config2.ConfigModule
import com.lorrafen.extensions.isNotNullOrEmpty
import com.lorrafen.extensions.isTablet
import com.lorrafen.extensions.readText
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import nl.y_2

internal class DefaultConfigReader(private val context: Context) {

    private val defaultConfigFilename: String = if (context.isTablet()) {
        "config_tablet"
    } else {
        "config"
    }

    init {
        checkDefaultConfig()
    }

    /**
     * Any exception from the asset listing is reported with a separate message instead of
     * propagating out of the constructor.
     */
    private fun checkDefaultConfig() {
        try {
            if (!isAssetPresent(defaultConfigFilename)) {
                reportError("Default config is missing")
            }
        } catch (ex: Exception) {
            reportError("Default config check error")
        }
    }

    /**
     * The chain starts from the file name and applies isAssetPresent before readFileFromAssets.
     */
    fun loadDefaultConfig(): y_2<String> {
        ConfigModule.verbose("Default config read from $defaultConfigFilename")
        return y_2.x(defaultConfigFilename)
            .q { isAssetPresent(it) }
            .r()
            .y { readFileFromAssets() }
    }

    private fun reportError(message: String) {
        ConfigModule.error(message)
        FirebaseCrashlytics.getInstance().recordException(IllegalStateException("ConfigModule. $message"))
    }

    private fun isAssetPresent(name: String): Boolean {
        // Example: "config_tablet" has no slash, so parent is null and becomes the empty string,
        // and the asset root is listed to find an entry equal to "config_tablet".
        val file = File(name)
        return context.assets.list(file.parent.orEmpty())?.firstOrNull { it == file.name }.isNotNullOrEmpty()
    }

    private fun readFileFromAssets() =
        context.assets.open(defaultConfigFilename).readText()
}
