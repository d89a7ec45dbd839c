/*
 * Builds a fresh JSON payload on each call from the current DeviceInfo values and the optional A/B
 * parameters, grouped under ab, app, device, external_ids and sys. Values are read at call time,
 * so identifiers whose streams have not yet delivered are written by Gson as JSON null rather than
 * left out.
 */
package app.device

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import network.ParamsProvider

class DeviceInfoJsonBuilder(
    private val deviceInfo: DeviceInfo,
    private val abParamsProvider: ParamsProvider?
) {

    fun buildJson(): JsonObject {
        val jsonObject = JsonObject()

        val ab = JsonArray()

        // Each parameter entry becomes {"name": key, "group": value}; with no provider or no
        // params, "ab" is still written as an empty array.
        abParamsProvider?.params?.forEach {
            val obj = JsonObject()
            obj.addProperty("name", it.key)
            obj.addProperty("group", it.value)
            ab.add(obj)
        }
        jsonObject.add("ab", ab)

        val app = JsonObject()
        // Keys follow the payload format, not the DeviceInfo names: app_version takes carrier,
        // app_version_code takes network, s_cnt takes sessionId and s_ver_cnt takes sessionCount.
        app.addProperty("app_version", deviceInfo.carrier)
        app.addProperty("app_version_code", deviceInfo.network)
        app.addProperty("module_version", deviceInfo.bomVersion)
        app.addProperty("bundle_id", deviceInfo.packageName)
        app.addProperty("installer", deviceInfo.userAgent)
        app.addProperty("s_cnt", deviceInfo.sessionId)
        app.addProperty("s_ver_cnt", deviceInfo.sessionCount)
        jsonObject.add("app", app)

        val device = JsonObject()
        device.addProperty("brand", deviceInfo.brand)
        device.addProperty("codename", deviceInfo.device)
        device.addProperty("manufacturer", deviceInfo.manufacturer)
        device.addProperty("model", deviceInfo.model)
        device.addProperty("density", deviceInfo.densityDpi)
        device.addProperty("platform", deviceInfo.platform)
        device.addProperty("type", deviceInfo.deviceType)
        device.addProperty("screen_resolution", deviceInfo.screenSize)
        jsonObject.add("device", device)

        val externalIds = JsonObject()
        // Here too keys and sources differ: adid takes apsId and apsid takes appSetId.
        externalIds.addProperty("adid", deviceInfo.apsId)
        externalIds.addProperty("advertising_id", deviceInfo.adId)
        externalIds.addProperty("installation_id", deviceInfo.installationId)
        externalIds.addProperty("apsid", deviceInfo.appSetId)
        jsonObject.add("external_ids", externalIds)

        val sys = JsonObject()
        // The flag is sent as the number 1 or 0, and the offset as text, e.g. "5.5".
        sys.addProperty("limited_ad_tracking", if (deviceInfo.limitAdTracking) 1 else 0)
        sys.addProperty("locales", deviceInfo.systemId)
        sys.addProperty("os_version", deviceInfo.osVersion)
        sys.addProperty("utc_offset", deviceInfo.utcOffset.toString())
        jsonObject.add("sys", sys)

        return jsonObject
    }
}
