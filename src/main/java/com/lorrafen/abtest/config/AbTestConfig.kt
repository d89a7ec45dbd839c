/*
 * Exposes A/B tests as a read-only map keyed by string.
 */
package com.lorrafen.abtest.config

internal interface AbTestConfig {
    val abTests: Map<String, AbTest>
}
