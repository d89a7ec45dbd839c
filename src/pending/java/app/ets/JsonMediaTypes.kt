/*
 * Holds one JSON media type, parsed once and returned as a nullable value.
 */
package app.ets

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

object JsonMediaTypes {
    private val JSON_MEDIA_TYPE: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
    fun getJsonMediaType(): MediaType? = JSON_MEDIA_TYPE
}
