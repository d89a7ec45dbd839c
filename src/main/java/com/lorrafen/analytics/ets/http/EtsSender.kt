/*
 * Sends tracker events over HTTP as a RequestSender and returns an integer result code. send
 * builds a POST for the track endpoint when given a single event, or for the pack endpoint when
 * given a batch. EventSerializer produces the body, and headers carry the app id and the request's
 * adid. The call then runs synchronously, so it blocks the calling thread.
 */
package com.lorrafen.analytics.ets.http

import com.lorrafen.analytics.client.ClientRequest
import com.lorrafen.analytics.client.ClientRequest.BatchEvent
import com.lorrafen.analytics.client.ClientRequest.SingleEvent
import com.lorrafen.analytics.client.RequestSender
import com.lorrafen.analytics.module.EtsTrackerModule
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.net.GzipInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class EtsSender(
    private val appId: String,
    connectionManager: ConnectivityMonitor,
    private val eventDboSerializer: EventSerializer = EventSerializer()
) : RequestSender {

    /**
     * Built on first send from the monitor's client, so it keeps that client's settings and adds
     * the gzip interceptor.
     */
    private val client: OkHttpClient by lazy {
        connectionManager.client
            .newBuilder()
            .addInterceptor(GzipInterceptor())
            .build()
    }

    private fun buildPackRequest(request: BatchEvent): Request {
        val eventsText = eventDboSerializer.serializeAll(request.events)

        return Request.Builder()
            .post(eventsText.toRequestBody(jsonMediaType))
            .url("https://events.tracker.example/pack")
            .header("x-easy-appid", appId)
            .header("x-easy-adid", request.adid)
            .build()
    }

    private fun buildTrackRequest(request: SingleEvent): Request {
        val eventText = eventDboSerializer.serialize(request.event)

        return Request.Builder()
            .post(eventText.toRequestBody(jsonMediaType))
            .url("https://events.tracker.example/track")
            .header("x-easy-appid", appId)
            .header("x-easy-adid", request.adid)
            .build()
    }

    private fun isAcceptedResponse(response: Response): Boolean {
        // Any status from 200 to 499 counts as accepted: 404 gives 0, while 503 gives 4.
        return response.code in 200..499
    }

    override fun send(request: ClientRequest): Int {
        val errorCode = 4

        val okRequest = when (request) {
            is SingleEvent -> {
                buildTrackRequest(request)
            }
            is BatchEvent -> {
                buildPackRequest(request)
            }
        }

        // Any exception thrown while executing the call is logged and returns 4 without reading a
        // response.
        val response = try {
            client.newCall(okRequest).execute()
        } catch (e: Exception) {
            EtsTrackerModule.logFine("Error on sendRequest: ${e.message}")
            return errorCode
        }

        // use closes the response on both branches.
        return response.use {
            when {
                isAcceptedResponse(it) -> 0
                else -> errorCode
            }
        }
    }
}
