/*
 * Parsed auto-distributor settings: a timeout in seconds and string-to-string test entries.
 */
package com.lorrafen.abtest.autodistributor.config

internal data class AbAutoDistributorConfig(val timeoutSeconds: Long, val tests: Map<String, String>)
