package com.lorrafen.config.network

/**
 * Delays in seconds before retrying a request on error
 */
val retryDelays = intArrayOf(15, 25, 40, 60)
