/*
 * Posts a sync request as JSON to the applies endpoint and returns the decoded reply as an RxJava
 * Single. postSync wraps performRequest, which checks connectivity, adds three identifying headers
 * and executes the call synchronously. The raw response then goes to parseResponse, which decodes
 * it or turns it into an error.
 */
package com.lorrafen.sync

import android.content.Context
import com.lorrafen.sync.dto.SyncRequestDto
import com.lorrafen.sync.dto.SyncResponseDto
import com.lorrafen.consent.ui.ConsentEndpoints
import com.lorrafen.net.ConnectivityProvider
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Remote api for communication with `/applies` endpoint
 */
class SyncRemoteDataSource(
    private val context: Context,
    private val connectionManager: ConnectivityProvider,
    private val gson: Gson
) : SyncApi {

    /**
     * The Single is cold: each subscription sends a new request, and the blocking call runs on an
     * IO thread. Both network and HTTP failures arrive through onError.
     */
    override fun postSync(
        instanceId: String,
        adid: String,
        easyAppId: String,
        dto: SyncRequestDto
    ): Single<SyncResponseDto> = Single.create<Response> { emitter ->
        performRequest(instanceId, adid, easyAppId, dto, emitter)
    }
        .map { parseResponse(it) }
        .subscribeOn(Schedulers.io())

    private fun buildRequestBody(dto: SyncRequestDto): RequestBody {
        val json = gson.toJson(dto, SyncRequestDto::class.java)
        return json.toRequestBody("application/json".toMediaType())
    }

    private fun buildUrl(): HttpUrl =
        "${ConsentEndpoints.getBaseUrl(context)}/api/v1/applies".toHttpUrl()

    private fun performRequest(
        instanceId: String,
        adid: String,
        easyAppId: String,
        dto: SyncRequestDto,
        emitter: SingleEmitter<Response>
    ) {
        // runCatching sends the response to onSuccess and routes any thrown exception, including
        // one from execute or the missing-network case, to onError, so nothing escapes the create
        // block.
        runCatching {
            if (connectionManager.isNetworkAvailable) {
                val request = Request.Builder()
                    .header("X-Easy-Installation-Id", instanceId)
                    .header("X-Easy-Advertising-Id", adid)
                    .header("X-Easy-Eaid", easyAppId)
                    .url(buildUrl())
                    .post(buildRequestBody(dto))
                    .build()
                connectionManager.client.newCall(request).execute()
            } else {
                throw Exception("Network not available")
            }
        }
            .onSuccess(emitter::onSuccess)
            .onFailure(emitter::onError)
    }

    /**
     * A 200 to 299 status is decoded from the body, which is read as an empty string when absent.
     * Any other status closes the response and fails; for example, 503 yields a message starting
     * Response{code=503.
     */
    private fun parseResponse(response: Response): SyncResponseDto {
        if (response.isSuccessful) {
            return gson.fromJson(response.body?.string().orEmpty(), SyncResponseDto::class.java)
        } else {
            response.close()
            throw Exception("Response{code=${response.code}, message=${response.message}}")
        }
    }
}
