/*
 * Initializes the Smaato SDK once, during construction, using a publisher id read from the
 * application's manifest meta-data. When that id is absent or empty, the SDK is not initialized, a
 * severe message is logged, and isInitialized stays false with no later retry. The config is a
 * separate mutable property that initialization does not read.
 */
package com.lorrafen.ads.smaato

import android.app.Application
import android.content.Context
import com.lorrafen.ads.logging.AdsLogger
import com.lorrafen.ads.smaato.config.SmaatoConfig
import com.lorrafen.extensions.getMetaDataString
import com.smaato.sdk.core.Config
import com.smaato.sdk.core.SmaatoSdk
import com.smaato.sdk.core.log.LogLevel

internal class SmaatoWrapperImpl(
    initialConfig: SmaatoConfig,
    application: Application
) : SmaatoWrapper {

    override var config: SmaatoConfig = initialConfig

    private var initialized = false

    override val isInitialized: Boolean
        get() = initialized

    init {
        AdsLogger.logFine("[Smaato] Initialization")

        val publisherId = readPublisherId(application)
        // An empty id skips SDK setup entirely, so providers that check isInitialized will report
        // Smaato as unavailable.
        if (publisherId.isNotEmpty()) {
            // SDK logging is switched off even though a level is set, and requests are restricted
            // to HTTPS.
            val sdkConfig = Config.builder()
                .enableLogging(false)
                .setLogLevel(LogLevel.DEBUG)
                .setHttpsOnly(true)
                .build()
            SmaatoSdk.init(application, sdkConfig, publisherId)

            initialized = true
            AdsLogger.logFine("[Smaato] Initialization complete")
        }
    }

    private fun readPublisherId(context: Context): String {
        val key = "smaato.sdk.publisher_id"
        // A missing meta-data entry is treated the same as an empty value.
        val publisherId = context.getMetaDataString(key) ?: ""
        if (publisherId.isEmpty()) {
            AdsLogger.logSevere(
                """Smaato's PublisherId not found.
                    Please check your AndroidManifest: <meta-data android:name="$key"...""".trimIndent()
            )
        }

        return publisherId
    }
}
