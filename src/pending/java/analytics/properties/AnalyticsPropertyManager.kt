/*
 * Keeps user properties on an EventProperties target up to date. At construction it writes fixed
 * device, module and installer values, then subscribes to identifier streams so euid and apsid
 * follow later changes. applyConfig stores a received config and applies its segment. Null values
 * from streams or config remove the property rather than setting it.
 */
package analytics.properties

import ads.module.AdsModuleInfo
import advertising.AdIdSource
import analytics.module.AnalyticsModule
import android.content.Context
import android.os.Build
import app.analytics2.EventProperties
import com.lorrafen.analytics.impl.R
import com.lorrafen.extensions.getInstallerPackageName2
import io.reactivex.rxkotlin.subscribeBy

internal class AnalyticsPropertyManager(
    context: Context,
    private val analyticsApi: EventProperties,
    identification: AdIdSource
) {

    /**
     * Holds the config last passed to applyConfig; it starts with a null segment.
     */
    private var properties: PropertiesConfig = PropertiesConfig.empty()

    init {
        with(analyticsApi) {
            // device info
            setProperty("device_codename", Build.DEVICE)
            setProperty("device_brand", Build.BRAND)
            setProperty("device_manufacturer", Build.MANUFACTURER)
            setProperty("device_model", Build.MODEL)
            setProperty("device_type", context.getString(R.string.device_type))
            setProperty("ads_module", AdsModuleInfo.NAME)
            setProperty("installer", context.getInstallerPackageName2())

            // identification
            setProperty("euid", identification.euid)
            // skip(1) drops the first emission, since the current euid was just set directly
            // above.
            identification.euidObservable
                .skip(1)
                .subscribeBy { setPropertyOrRemove("euid", it) }

            // No skip here, so the first emitted app set id is written at once, and a null value
            // removes it.
            identification.appSetIdProvider
                .appSetIdObservable
                .subscribeBy { setPropertyOrRemove("apsid", it) }
        }
    }

    private fun setPropertyOrRemove(key: String, value: Any?) {
        if (value != null) {
            analyticsApi.setProperty(key, value)
        } else {
            analyticsApi.removeProperty(key)
        }
    }

    fun applyConfig(newConfig: PropertiesConfig) {
        properties = newConfig

        AnalyticsModule.info("Server properties received $newConfig")

        // A null segment removes any segment set by an earlier config.
        setPropertyOrRemove("segment", newConfig.segment)
    }
}
