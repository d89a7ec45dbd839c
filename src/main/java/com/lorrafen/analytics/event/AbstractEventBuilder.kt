package com.lorrafen.analytics.event

import android.os.Bundle

/**
 * Abstract event builder implementation.
 *
 * @param data [Bundle] with event parameters.
 */
public abstract class AbstractEventBuilder<out T>(
    private val data: Bundle
) : EventBuilder<T> {

    /** [Event] parameters. */
    protected val eventData: Bundle
        get() = data

    /**
     * Convenience method that extracts data from [data] Bundle and
     * adds it to [Event].
     *
     * @param data [Bundle] to extract event parameters.
     */
    public open fun mergeData(data: Bundle): T {
        // Each key goes through putString, so a param of the same name is replaced.
        data.keySet().forEach { key ->
            @Suppress("DEPRECATION")
            putString(key, data.get(key))
        }
        return build()
    }

    /** Puts [Int] parameter to [Event] under the enum's name. */
    public open fun putEnumInt(key: Enum<*>, value: Int): T = putInt(key.name, value)

    /** Puts [String] parameter to [Event] under the enum's name. */
    public open fun putEnumValue(key: Enum<*>, value: Any?): T = putString(key.name, value)

    /** Puts [Double] parameter to [Event]. */
    public open fun putDouble(key: String, value: Double): T {
        data.putDouble(key, value)
        // Each put writes straight into the builder's Bundle and returns build(), so calls chain.
        return build()
    }

    /** Puts [Float] parameter to [Event]. */
    public open fun putFloat(key: String, value: Float): T {
        data.putFloat(key, value)
        return build()
    }

    /** Puts [Int] parameter to [Event]. */
    public open fun putInt(key: String, value: Int): T {
        data.putInt(key, value)
        return build()
    }

    /** Puts [Long] parameter to [Event]. */
    public open fun putLong(key: String, value: Long): T {
        data.putLong(key, value)
        return build()
    }

    /** Puts [String] parameter to [Event]. */
    public open fun putString(key: String, value: Any?): T {
        // A null value is stored as the text "null". Any other value is stored as its toString()
        // text: putString("level", 3) stores "3".
        data.putString(key, value.toString())
        return build()
    }

    /**
     * Adds all elements from the map to this [Event].
     */
    public open fun putAll(data: Map<String, Any?>): T {
        // Keys already present are replaced; every value is stored as text.
        data.forEach { (key, value) ->
            putString(key, value)
        }
        return build()
    }
}
