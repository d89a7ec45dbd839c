package com.lorrafen.config

import com.google.gson.JsonDeserializer
import g.a.r
import java.lang.reflect.Type

/**
 * Source of remote configs.
 */
interface ConfigSource {

    /**
     * Observe updated lanviTec configuration.
     */
    fun <T> observeLanviTecConfig(type: Type, jsonDeserializer: JsonDeserializer<T>): r<T>

    /**
     * Observe updated configuration.
     */
    fun <T> observeConfig(type: Type, jsonDeserializer: JsonDeserializer<T>): r<T>

    /**
     * Get event on each config update.
     */
    fun getConfigUpdates(): r<Unit>

    /**
     * Check if config was updated in this session.
     */
    fun isUpdatedOnSession(): Boolean
}
