package com.lorrafen.ads.settings.adapters

import app.crash.CrashMemoryData
import memory.DiskMemoryData
import memory.RamMemoryData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serialize & deserialize crash memory data
 */
internal class CrashMemoryDataAdapter : JsonDeserializer<CrashMemoryData>, JsonSerializer<CrashMemoryData> {
    /**
     * All six keys are required. A missing key makes get return null, and asInt or asBoolean then
     * throws. Sizes are read as Int.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CrashMemoryData {
        val jsonObject = json.asJsonObject
        return CrashMemoryData(
            ramInfo = RamMemoryData(
                available = jsonObject["ram_available"].asInt,
                total = jsonObject["ram_total"].asInt,
                threshold = jsonObject["ram_threshold"].asInt,
                isLow = jsonObject["ram_is_low"].asBoolean
            ),
            diskInfo = DiskMemoryData(
                available = jsonObject["disk_available"].asInt,
                total = jsonObject["disk_total"].asInt
            )
        )
    }

    /**
     * Keys must match those read in deserialize, or stored crash data cannot be read back.
     */
    override fun serialize(src: CrashMemoryData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonObj = JsonObject()
        src.ramInfo.apply {
            jsonObj.addProperty("ram_available", available)
            jsonObj.addProperty("ram_total", total)
            jsonObj.addProperty("ram_threshold", threshold)
            jsonObj.addProperty("ram_is_low", isLow)
        }
        src.diskInfo.apply {
            jsonObj.addProperty("disk_available", available)
            jsonObj.addProperty("disk_total", total)
        }
        return jsonObj
    }
}
