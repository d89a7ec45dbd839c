/*
 * Picks the bundled default config asset, adding a _tablet suffix on tablets, and checks at
 * construction that it exists. When it is missing, the loader reports this to the log and
 * Crashlytics. The config is offered as a Single that reads the asset text on subscription.
 */
package com.lorrafen.config

import android.content.Context
import com.lorrafen.config.module.ConfigLog
import com.lorrafen.extensions.isNotNullOrEmpty
import com.lorrafen.extensions.isTablet
import com.lorrafen.extensions.readText
import com.lorrafen.web.utils.WebUrls
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import java.io.File

/**
 * Reads default configuration from assets.
 */
internal class DefaultConfigLoader(
    private val context: Context
) {

    private val defaultConfigFilename = if (context.isTablet())
        WebUrls.getDefaultConfigFilename(context) + "_tablet"
    else
        WebUrls.getDefaultConfigFilename(context)

    init {
        verifyDefaultConfig()
    }

    private fun verifyDefaultConfig() {
        try {
            // Exceptions from listing assets are reported as well, so this check never makes
            // construction throw.
            if (!isAssetFileExists(defaultConfigFilename)) {
                reportDefaultConfigError("Default config is missing")
            }
        } catch (e: Exception) {
            reportDefaultConfigError("Default config check error")
        }
    }

    private fun isAssetFileExists(path: String): Boolean {
        // For example, "defaults/app_tablet" lists the "defaults" asset folder and looks for an
        // entry named exactly "app_tablet". A name with no folder lists the asset root.
        val filename = File(path)
        return context.assets.list(filename.parent ?: "")
            ?.find { it == filename.name }
            .isNotNullOrEmpty()
    }

    private fun reportDefaultConfigError(message: String) {
        ConfigLog.instance.logSevere(message)
        FirebaseCrashlytics.getInstance().recordException(IllegalStateException("ConfigModule. $message"))
    }

    private fun readDefaultConfigFile(): String {
        return context.assets.open(defaultConfigFilename).readText()
    }

    /**
     * Reads default config from assets if the file exists.
     */
    fun observeDefaultConfig(): Single<String> {
        ConfigLog.instance.logFine("Default config read from $defaultConfigFilename")

        // When the file is missing, the filter yields an empty Maybe and toSingle fails with
        // NoSuchElementException, which ConfigManager logs as a default-config error. The log line
        // above still runs at call time.
        return Single.just(defaultConfigFilename)
            .filter(::isAssetFileExists)
            .toSingle()
            .map { readDefaultConfigFile() }
    }

}
