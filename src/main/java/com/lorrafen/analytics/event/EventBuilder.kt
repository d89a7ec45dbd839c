package com.lorrafen.analytics.event

/**
 * Representation of a event builder implementation.
 */
public interface EventBuilder<out T> {
    /** Builds a [T] instance. */
    public fun build(): T
}
