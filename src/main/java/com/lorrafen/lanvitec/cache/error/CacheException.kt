package com.lorrafen.lanvitec.cache.error

/**
 * Thrown when an error occurred during the caching the campaign.
 */
data class CacheException(val errorCode: Int) : Exception("Error during caching, error code: $errorCode")
