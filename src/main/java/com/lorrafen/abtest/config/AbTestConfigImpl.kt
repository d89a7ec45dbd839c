/*
 * Mutable AbTestConfig holder whose test map starts empty and can be replaced.
 */
package com.lorrafen.abtest.config

internal class AbTestConfigImpl : AbTestConfig {

    override var abTests: Map<String, AbTest> = mapOf()

    override fun toString(): String {
        return "AbTestConfigImpl(abTests=$abTests)"
    }
}
