/*
 * Fetches server events for this device over HTTP and emits the parsed DTO through a Single; parse
 * problems yield an empty event list.
 */
package events.server

import app.device.SessionDeviceInfo
import app.event.server.ServerEventsDto
import com.google.gson.Gson
import nl.Single
import nl.SingleEmitter
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

internal class ServerEventsFetcher(
    private val client: OkHttpClient,
    private val deviceInfo: SessionDeviceInfo,
    private val gson: Gson = Gson()
) {

    fun observeEvents(): Single<ServerEventsDto> {
        return Single.h { emitter ->
            fetchEvents(emitter)
        }
    }

    private fun fetchEvents(emitter: SingleEmitter<ServerEventsDto>) {
        val advertisingId: String? = deviceInfo.adId
        // Without an advertising id the Single fails and no request is sent.
        if (advertisingId == null) {
            emitter.onError(RuntimeException("Can't load server events: advertisingId is null"))
            return
        }
        // execute() blocks the calling thread, FORCE_NETWORK skips any cached response, and
        // exceptions thrown here are not caught in this method.
        val response = client.newCall(
            Request.Builder()
                .url("https://events.example/events?revision=1")
                .addHeader("X-Easy-advertising-id", advertisingId)
                .addHeader("X-Easy-bundle-id", deviceInfo.appPackageName)
                .addHeader("X-Easy-platform", "android")
                .cacheControl(CacheControl.FORCE_NETWORK)
                .get()
                .build()
        ).execute()

        // A parse exception, or a null result such as Gson gives for an empty body, falls back to
        // an empty list; use closes the response either way.
        val dto: ServerEventsDto? = kotlin.runCatching {
            response.use {
                gson.fromJson(response.body?.string().orEmpty(), ServerEventsDto::class.java)
            }
        }.getOrNull()

        emitter.onSuccess(dto ?: ServerEventsDto(emptyList()))
    }
}
