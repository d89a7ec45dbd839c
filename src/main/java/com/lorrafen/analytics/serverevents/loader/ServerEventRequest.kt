/*
 * Performs one blocking GET for server events and emits the parsed DTO. A missing advertising ID
 * fails the Single before any network call. A body that cannot be read or parsed is not an error
 * and yields a DTO with an empty events list.
 */
package com.lorrafen.analytics.serverevents.loader

import com.lorrafen.analytics.server.dto.ServerEventsDto
import com.lorrafen.web.utils.DeviceInfo
import com.google.gson.Gson
import io.reactivex.Single
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class ServerEventRequest(
    private val client: OkHttpClient,
    private val deviceInfo: DeviceInfo,
    private val gson: Gson = Gson()
) {

    /**
     * Executes request.
     */
    fun exec() = Single.create<ServerEventsDto> { emitter ->
        val advertisingId = deviceInfo.advertisingId
        if (advertisingId == null) {
            emitter.onError(RuntimeException("Can't load server events: advertisingId is null"))
            return@create
        }

        val httpRequest = Request.Builder()
            .url(URL)
            .addHeader(HEADER_AD_ID, advertisingId)
            .addHeader(HEADER_BUNDLE_ID, deviceInfo.bundleId)
            .addHeader(HEADER_PLATFORM, PLATFORM_VALUE)
            .cacheControl(CacheControl.FORCE_NETWORK)
            .get()
            .build()

        // Synchronous call that blocks the current thread; an exception thrown here is delivered
        // by Single.create as onError.
        val response: Response = client.newCall(httpRequest).execute()
        (runCatching {
            // use closes the response even when parsing fails; an empty body makes Gson return
            // null, which also falls back to the empty DTO.
            response.use { resp ->
                gson.fromJson(resp.body?.string().orEmpty(), ServerEventsDto::class.java)
            }
        }.getOrNull()
            ?: ServerEventsDto(events = listOf()))
            .let {
                emitter.onSuccess(it)
            }
    }

    private companion object {

        const val URL = "https://api.example/events?revision=1"

        const val HEADER_AD_ID = "X-Easy-advertising-id"
        const val HEADER_BUNDLE_ID = "X-Easy-bundle-id"
        const val HEADER_PLATFORM = "X-Easy-platform"

        const val PLATFORM_VALUE = "android"
    }
}
