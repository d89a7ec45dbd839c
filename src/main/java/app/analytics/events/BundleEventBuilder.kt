/*
 * Gives event builders one set of chained setters that write typed values into a single Bundle.
 * Each setter returns the concrete builder through builder(), so subclasses that pass in their
 * Bundle and return themselves can chain every put call on their own type.
 */
package app.analytics.events

import android.os.Bundle

abstract class BundleEventBuilder<T>(protected val bundle: Bundle) :
    EventBuilder<T> {

    /**
     * Adds values from existing bundle to new event
     */
    @Suppress("unused")
    open fun putAllFromBundle(data: Bundle): T {
        // Each key is copied as a string, so an Int 5 arrives as "5", and a key already in the
        // bundle is overwritten.
        for (key in data.keySet()) {
            // Values of any type are passed to putValue, which stores their string form.
            @Suppress("DEPRECATION")
            putValue(key, data.get(key))
        }
        return builder()
    }

    open fun putEnumInt(key: Enum<*>, value: Int): T {
        return putInt(key.name, value)
    }

    open fun putEnumValue(key: Enum<*>, value: Any?): T {
        return putValue(key.name, value)
    }

    open fun putDouble(key: String, value: Double): T {
        bundle.putDouble(key, value)
        return builder()
    }

    open fun putFloat(key: String, value: Float): T {
        bundle.putFloat(key, value)
        return builder()
    }

    open fun putInt(key: String, value: Int): T {
        bundle.putInt(key, value)
        return builder()
    }

    open fun putLong(key: String, value: Long): T {
        bundle.putLong(key, value)
        return builder()
    }

    /**
     * Calls toString on any value, so null is stored as the string "null" rather than skipped.
     */
    open fun putValue(key: String, value: Any?): T {
        bundle.putString(key, value.toString())
        return builder()
    }

    open fun putBoolean(key: String, value: Boolean): T {
        bundle.putBoolean(key, value)
        return builder()
    }

    open fun putAllValues(data: Map<String, *>): T {
        for (entry in data.entries) {
            putValue(entry.key, entry.value)
        }
        return builder()
    }
}
