/*
 * Writes device and build details into the shared EventProperties once, at construction, then sets
 * or clears a segment parameter whenever server configuration arrives. Property initializers run
 * before init, so deviceType and adsModuleVersion are already filled when init writes them.
 */
package com.lorrafen.analytics.deviceinfo

import android.content.Context
import android.os.Build
import com.lorrafen.analytics.EventProperties
import com.lorrafen.analytics.log.AnalyticsLogger
import com.lorrafen.analytics.resources.AnalyticsResourceIds
import com.lorrafen.extensions.getInstallerPackageName2

internal class DevicePropertiesReporter(
    context: Context,
    private val analyticsApi: EventProperties
) {

    private val deviceType = context.getString(AnalyticsResourceIds.deviceType)
    private val adsModuleVersion = getAdsModuleVersion()
    private var config: PropertiesConfig = PropertiesConfig.empty()

    init {
        analyticsApi.putParam("device_codename", Build.DEVICE)
        analyticsApi.putParam("device_brand", Build.BRAND)
        analyticsApi.putParam("device_manufacturer", Build.MANUFACTURER)
        analyticsApi.putParam("device_model", Build.MODEL)
        analyticsApi.putParam("device_type", deviceType)
        analyticsApi.putParam("ads_module", adsModuleVersion)
        analyticsApi.putParam("installer", context.getInstallerPackageName2())
    }

    /**
     * A null value removes the parameter instead of storing null; also returns the non-null value,
     * so the run branch executes only when value is null.
     */
    private fun setOrRemoveProperty(propertyName: String, value: Any?) {
        value?.also {
            analyticsApi.putParam(propertyName, it)
        } ?: kotlin.run {
            analyticsApi.removeParam(propertyName)
        }
    }

    fun updateConfig(newConfig: PropertiesConfig) {
        config = newConfig
        AnalyticsLogger.instance.logFine("Server properties received $config")
        // A config whose segment is null, such as PropertiesConfig.empty(), clears any segment set
        // earlier.
        setOrRemoveProperty("segment", config.segment)
    }

    /**
     * Gets version ads module.
     */
    private fun getAdsModuleVersion(): String =
        try {
            // Reads the static VERSION_NAME field; any exception, including a missing class or a
            // null value reaching !!, logs and returns the fixed fallback string.
            val adsBuildConfigClass: Class<*> = Class.forName("com.lorrafen.ads.BuildConfig")
            val versionName = adsBuildConfigClass.getField("VERSION_NAME")
            versionName[null]!!.toString()
        } catch (e: Exception) {
            AnalyticsLogger.instance.logSevere("Error on getAdsModuleVersion via reflection ${e.localizedMessage}")
            "3.16.1"
        }
}
