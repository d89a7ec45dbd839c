/*
 * Sends ETS events to the tracking service over HTTP. sendRequest builds a single-event or batch
 * POST from the serialized events, with appId and the request's adid as headers. It runs the call
 * synchronously and collapses every outcome into 0 for an accepted response or ERROR_CODE
 * otherwise.
 */
package app.ets

import connection.ConnectionInterceptor
import network.NetworkManager
import app.analytics.ets.EtsRequest
import app.analytics.ets.EtsRequest.BatchEventRequest
import app.analytics.ets.EtsRequest.SingleEventRequest
import app.analytics.ets.EtsRequestSender
import etslog.EtsLogger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * ETS events sender.
 */
class EventUploader(
    private val appId: String,
    connectionManager: NetworkManager,
    private val eventDboSerializer: EventSerializer = EventSerializer()
) : EtsRequestSender {

    /**
     * The client is built on first use from a copy of the manager's client with
     * ConnectionInterceptor added.
     */
    private val client = lazy {
        connectionManager.getClient()
            .newBuilder()
            .addInterceptor(ConnectionInterceptor())
            .build()
    }

    private fun getClient(): OkHttpClient = client.value

    /**
     * Check response code. If it's in accepted range it will return as a success result.
     * Otherwise it will be returned as an error.
     *
     * @return status codes from 200 to 499 are accepted codes.
     */
    private fun isAcceptedResponse(response: Response): Boolean {
        val status = response.code
        // Client errors count as accepted. A 404 returns 0, but a 503 returns ERROR_CODE.
        return (status in 200..499)
    }

    private fun buildTrackRequest(request: SingleEventRequest): Request {
        val body = eventDboSerializer
            .serialize(request.event)
            .toRequestBody(JsonMediaTypes.getJsonMediaType())

        return Request.Builder()
            .post(body)
            .url("https://ets.example/track")
            .header("x-easy-appid", appId)
            .header("x-easy-adid", request.adid)
            .build()
    }

    private fun buildBatchRequest(request: BatchEventRequest): Request {
        val body = eventDboSerializer
            .serializeEvents(request.events)
            .toRequestBody(JsonMediaTypes.getJsonMediaType())

        return Request.Builder()
            .post(body)
            .url("https://ets.example/pack")
            .header("x-easy-appid", appId)
            .header("x-easy-adid", request.adid)
            .build()
    }

    override fun sendRequest(request: EtsRequest): Int {

        // The when has no else branch, so the choice between the track and pack endpoints is made
        // by request type alone.
        val easyRequest = when (request) {
            is SingleEventRequest -> buildTrackRequest(request)
            is BatchEventRequest -> buildBatchRequest(request)
        }

        return try {
            // execute blocks the calling thread; use closes the response after its status is read.
            getClient().newCall(easyRequest).execute().use { response ->
                if (isAcceptedResponse(response)) {
                    0
                } else {
                    ERROR_CODE
                }
            }
        } catch (e: Exception) {
            // Any exception, including network failures, is logged and turned into the same
            // ERROR_CODE as a rejected status.
            EtsLogger.instance.error("Error on sendRequest: ${e.message}")
            ERROR_CODE
        }
    }

    companion object {
        private const val ERROR_CODE = 4
    }
}
