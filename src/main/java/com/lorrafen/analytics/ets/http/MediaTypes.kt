/*
 * Holds the JSON UTF-8 media type for EtsSender request bodies.
 */
package com.lorrafen.analytics.ets.http

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

internal val jsonMediaType: MediaType? =
    "application/json; charset=utf-8".toMediaTypeOrNull()
