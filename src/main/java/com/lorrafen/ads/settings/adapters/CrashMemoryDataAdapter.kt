/*
 * Writes crash memory data as one flat JSON object, prefixing RAM fields with ram_ and disk fields
 * with disk_, and rebuilds the nested RAM and disk objects from those six keys on read.
 */
package com.lorrafen.ads.settings.adapters

import com.lorrafen.ads.analytics.crash.memory.CrashMemoryData
import com.lorrafen.stability.resources.DiskInfo as DiskMemoryData
import com.lorrafen.stability.resources.RamInfo as RamMemoryData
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
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CrashMemoryData {
        // All six keys must be present: a missing key makes the lookup return null, and the
        // following asLong or asBoolean access then throws.
        val jsonObject = json.asJsonObject
        return CrashMemoryData(
            ramInfo = RamMemoryData(
                availableBytes = jsonObject["ram_available"].asLong,
                totalBytes = jsonObject["ram_total"].asLong,
                threshold = jsonObject["ram_threshold"].asLong,
                lowMemory = jsonObject["ram_is_low"].asBoolean
            ),
            diskInfo = DiskMemoryData(
                availableBytes = jsonObject["disk_available"].asLong,
                totalBytes = jsonObject["disk_total"].asLong
            )
        )
    }

    override fun serialize(src: CrashMemoryData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonObj = JsonObject()
        // Inside apply the names resolve to the RAM object's fields while jsonObj stays the outer
        // local; availableBytes 1024 becomes "ram_available": 1024.
        src.ramInfo.apply {
            jsonObj.addProperty("ram_available", availableBytes)
            jsonObj.addProperty("ram_total", totalBytes)
            jsonObj.addProperty("ram_threshold", threshold)
            jsonObj.addProperty("ram_is_low", lowMemory)
        }
        // Disk fields reuse the names availableBytes and totalBytes, so only the prefix keeps them
        // apart from the RAM entries.
        src.diskInfo.apply {
            jsonObj.addProperty("disk_available", availableBytes)
            jsonObj.addProperty("disk_total", totalBytes)
        }
        return jsonObj
    }
}
