/*
 * Serializes only the attempts list of a waterfall to a JSON array string, using one shared Gson
 * instance that is built on first use.
 */
package com.lorrafen.ads.analytics.waterfall2

import com.lorrafen.waterfall.WaterfallAttemptData
import com.lorrafen.waterfall.WaterfallData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * Converter to json string for [WaterfallData].
 */
object WaterfallJson {

    private val gsonLazy = lazy {
        GsonBuilder().apply {
            registerTypeAdapter(WaterfallAttemptData::class.java, WaterfallAttemptSerializer())
        }.create()
    }

    /**
     * Supplies the full generic element type so each list entry is written by the registered
     * attempt serializer.
     */
    private val attemptsType = object : TypeToken<List<WaterfallAttemptData>>() {}.type

    private val gson: Gson
        get() = gsonLazy.value

    fun toJson(waterfallData: WaterfallData): String {
        return gson.toJson(waterfallData.attempts, attemptsType)
    }

}
