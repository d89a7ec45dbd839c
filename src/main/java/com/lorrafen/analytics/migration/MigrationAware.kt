package com.lorrafen.analytics.migration

/**
 * Defines that some instance should do migration before use its content.
 */
internal interface MigrationAware
