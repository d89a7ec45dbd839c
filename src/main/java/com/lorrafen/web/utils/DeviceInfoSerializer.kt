/*
 * Turns a SessionDeviceInfo into flat string parameters and emits them either as a Gson JsonObject
 * or as multipart form-data parts. Both outputs come from one key map, so they carry the same
 * keys. The instance methods use the constructor's device info, while the Gson serialize callback
 * uses whatever info Gson passes in. toJsonObject registers this serializer with a fresh Gson and
 * serializes the stored info through it.
 */
package com.lorrafen.web.utils

import app.device.SessionDeviceInfo
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import okhttp3.MultipartBody
import java.lang.reflect.Type

/**
 * Custom serializer for device info.
 */
class DeviceInfoSerializer(
    private val deviceInfo: SessionDeviceInfo
) : JsonSerializer<SessionDeviceInfo> {

    /**
     * Nullable ids become empty strings through orEmpty, so every value is a non-null string.
     * mapOf keeps insertion order, so properties and form parts appear in this order.
     */
    private fun buildDeviceParams(device: SessionDeviceInfo): Map<String, String> = mapOf(
        "source" to "launch",
        "devicetype" to device.deviceType,
        "device_codename" to device.device,
        "device_brand" to device.brand,
        "device_manufacturer" to device.manufacturer,
        "device_model" to device.model,
        "resolution_app" to device.screenSize,
        "resolution_real" to device.realScreenSize,
        "platform" to device.platform,
        "os_version" to device.osVersion,
        "locale" to device.locale.toString(),
        "google_ad_id" to device.adId.orEmpty(),
        "instance_id" to device.installationId.orEmpty(),
        "adid" to device.apsId.orEmpty(),
        "app_id" to device.packageName,
        "app_version" to device.carrier,
        "limited_ad_tracking" to device.limitAdTracking.toString(),
        "utc_offset" to device.utcOffset.toString(),
        "app_version_code" to device.network,
        "device_density_code" to device.densityBucket,
        "device_density" to device.densityDpi,
        "ads_version" to device.bomVersion,
        "webview_package" to device.webViewPackage,
        "webview_version" to device.webViewVersion,
        "s_cnt" to device.sessionId.toString(),
        "installer" to device.userAgent,
    )

    override fun serialize(
        info: SessionDeviceInfo,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement = JsonObject().apply {
        buildDeviceParams(info).forEach {
            addProperty(it.key, it.value)
        }
    }

    /**
     * Adds each device field as a form-data part.
     */
    fun serialize(builder: MultipartBody.Builder) {
        // Each entry becomes one plain-text form field on the given builder.
        buildDeviceParams(deviceInfo).forEach { builder.addFormDataPart(it.key, it.value) }
    }

    fun appendDeviceInfo(builder: MultipartBody.Builder) = serialize(builder)

    /**
     * Gives the same result as toJsonObject.
     */
    fun serialize(): JsonObject = toJsonObject()

    /**
     * Serializes the device info with this serializer.
     */
    fun toJsonObject(): JsonObject {
        // A new Gson is built on each call with this object registered for SessionDeviceInfo, so
        // toJsonTree goes through the serialize override above.
        return GsonBuilder()
            .registerTypeAdapter(SessionDeviceInfo::class.java, this)
            .serializeNulls()
            .create()
            .toJsonTree(deviceInfo)
            .asJsonObject
    }
}
