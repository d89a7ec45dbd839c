package com.lorrafen.config

import com.google.gson.JsonDeserializer
import io.reactivex.Observable
import java.lang.reflect.Type

/**
 * Source of remote configs.
 */
interface ConfigSource {

    /**
     * Observe updated lanviTec configuration.
     */
    fun <T> observeLanviTecConfig(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T>

    /**
     * Observe updated configuration.
     */
    fun <T> observeConfig(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T>

    /**
     * Get event on each config update.
     */
    fun getConfigUpdates(): Observable<Unit>

    /**
     * Check if config was updated in this session.
     */
    fun isUpdatedOnSession(): Boolean
}
