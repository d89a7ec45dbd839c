/*
 * Read-only view of one A/B test: its assigned group and server events.
 */
package com.lorrafen.abtest.config

internal interface AbTest {
    val group: String
    val events: List<ServerEvent>
}
