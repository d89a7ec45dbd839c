package com.lorrafen.analytics

/**
 * Provides interface for event properties static part modifications.
 */
interface EventProperties {

    /**
     * Puts key-value property that will be sent with every event since it's added.
     */
    fun putParam(key: String, value: Any?)

    /**
     * Removes provided key from properties that will be sent with every event.
     */
    fun removeParam(key: String)
}
