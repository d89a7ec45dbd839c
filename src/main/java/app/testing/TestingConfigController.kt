/*
 * Applies test mode from a TestingConfig once at construction, and again each time a config that
 * differs from the previous one is assigned. When isEnabled is null, nothing changes. Otherwise
 * the code sets the logger level, the global debug flag and each ad network's testing hook. A
 * failure in one network's hook is logged and does not stop the others.
 */
package app.testing

import ads.core.EasyAdsLogger
import ads.max.AdNetworkSettings
import app.testing2.TestingConfig
import com.lorrafen.ads.fragmentation.AdNetworkFragmentSettings
import java.util.logging.Level
import kotlin.properties.Delegates

internal class TestingConfigController(
    initialConfig: TestingConfig,
    private val adNetworkFragments: List<AdNetworkFragmentSettings>,
) : ConfigHolder {

    override var config: TestingConfig by Delegates.observable(
        initialConfig
    ) { _, old, new ->
        if (old != new) {
            applyTestMode(new)
        }
    }

    init {
        applyTestMode(initialConfig)
    }

    private fun applyTestMode(config: TestingConfig) {
        config.isEnabled?.let { isEnabled ->
            EasyAdsLogger.instance.setLevel(if (isEnabled) Level.ALL else Level.OFF)
            AdNetworkSettings.isDebugEnabled = isEnabled
            adNetworkFragments.forEach { adNetworkSettings ->
                runCatching {
                    // Networks whose enableTesting is null are skipped without logging.
                    adNetworkSettings.enableTesting?.invoke(isEnabled)
                }.onFailure {
                    EasyAdsLogger.instance.debug("Unable to change test mode for ${adNetworkSettings.adNetwork}: $it")
                }
            }
        }
    }
}
