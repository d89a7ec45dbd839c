/*
 * Plain event holding a name and a parameter bundle, stamped with the wall-clock time when it is
 * constructed.
 */
package com.lorrafen.analytics.event

import android.os.Bundle

/**
 * Represent simple event without configuration options
 */
internal class EventImpl(
    override val name: String,
    override val data: Bundle
) : Event {

    override val timestamp: Long = System.currentTimeMillis()

    /**
     * Equality and hash use only name and data, never timestamp.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is EventImpl -> false
        name != other.name -> false
        // Bundle does not override equals, so this matches only when both events hold the same
        // Bundle instance.
        data != other.data -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventImpl(name=$name, data=$data)"
    }
}
