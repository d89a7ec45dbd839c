/*
 * Contract for deleting stored events given an id; returns an Int.
 */
package com.lorrafen.analytics.events

internal interface EventDeleter {

    fun deleteEvent(id: Long): Int
}
