package com.lorrafen.abtest.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Every field is optional, and an absent key keeps the AbTestImpl default. A key that is present
 * with a JSON null value still enters its branch, and asString then throws.
 */
internal class AbTestDeserializerV1 : JsonDeserializer<AbTest> {

    /**
     * A new Gson is built for each test that has custom_events.
     */
    private fun createGson(): Gson {
        return GsonBuilder().registerTypeAdapter(
            ServerEvent::class.java,
            ServerEventDeserializerV1()
        ).create()
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AbTest {
        val jsonAbTest = json.asJsonObject
        val abTest = AbTestImpl()
        if (jsonAbTest.has("name")) {
            abTest.name = jsonAbTest.get("name").asString
        }
        if (jsonAbTest.has("group")) {
            abTest.group = jsonAbTest.get("group").asString
        }
        if (jsonAbTest.has("custom_events")) {
            // A custom event without "n" throws JsonParseException, which propagates out of this
            // method.
            abTest.events =
                createGson().fromJson(
                    jsonAbTest.getAsJsonArray("custom_events"),
                    Array<ServerEvent>::class.java
                ).toList()
        }
        return abTest
    }
}
