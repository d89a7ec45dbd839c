/*
 * Posts a sync request over HTTP: Gson serializes the DTO to JSON, and the request goes to the
 * applies endpoint under the consent base URL with the identifiers as headers. A missing network,
 * a failed call or a non-successful status becomes an error, and a successful body is parsed into
 * a SyncResponse.
 */
package app.sync

import android.content.Context
import com.google.gson.Gson
import consent.util.ConsentUrlProvider
import consent5.SyncRequestDto
import consent5.SyncResponse
import network.NetworkProvider
import nl.y_2
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class SyncHttpClient(private val context: Context, private val connectionManager: NetworkProvider, private val gson: Gson) : SyncApi {
    private fun buildRequestBody(dto: SyncRequestDto): RequestBody {
        val dtoAsStringJson = gson.toJson(dto, SyncRequestDto::class.java)
        return dtoAsStringJson.toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * Built again on every access from the current base URL; toHttpUrl throws
     * IllegalArgumentException when the joined string is not a valid HTTP or HTTPS URL.
     */
    private val apiUrl: HttpUrl get() = (ConsentUrlProvider.getBaseUrl(context) + "/api/v1/applies").toHttpUrl()

    override fun postSync(instanceId: String, adid: String, easyAppId: String, dto: SyncRequestDto): y_2<SyncResponse> = y_2.h<Response> {
        // runCatching captures the no-network exception and any IOException from execute, so each
        // of these failures goes to onError instead of escaping the lambda.
        runCatching {
            if (!connectionManager.isNetworkAvailable())
                throw Exception("Network not available")
            connectionManager.client.newCall(
                Request.Builder()
                    .header("X-Easy-Installation-Id", instanceId)
                    .header("X-Easy-Advertising-Id", adid)
                    .header("X-Easy-Eaid", easyAppId)
                    .url(apiUrl)
                    .post(buildRequestBody(dto))
                    .build()
            ).execute()
        }.run {
            if (this.isSuccess)
                it.onSuccess(getOrThrow())
            exceptionOrNull()?.let(it::onError)
        }
    }
        .y {
            // For a non-2xx status such as 404, the response is closed before the exception, whose
            // message reads Response{code=404, message=...}.
            if (!it.isSuccessful) {
                it.close()
                throw Exception("Response{code=${it.code}, message=${it.message}}")
            }
            gson.fromJson(it.body?.string() ?: "", SyncResponse::class.java)
        }
        .K(om.a_2.c())
}
