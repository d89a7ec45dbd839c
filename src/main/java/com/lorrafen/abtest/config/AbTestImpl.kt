/*
 * Mutable data-class AbTest with a name; every field defaults to empty.
 */
package com.lorrafen.abtest.config

internal data class AbTestImpl(
    var name: String = "",
    override var group: String = "",
    override var events: List<ServerEvent> = listOf()
) : AbTest
