/*
 * Fetches the vendor list over HTTP. The request is a GET to the consent base URL with an
 * Accept-Language header, and it runs on the io scheduler.
 */
package consent.vendorlist

import android.content.Context
import consent.util.ConsentUrlProvider
import network.NetworkProvider
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import reactive.ResultStream
import scheduling.SchedulerProvider

internal class VendorListLoader(
    private val context: Context,
    private val connectionManager: NetworkProvider
) {

    /**
     * The base URL comes from ConsentUrlProvider. toHttpUrl throws if the combined string is not a
     * valid URL.
     */
    private fun buildVendorListUrl(): HttpUrl {
        val baseUrl = ConsentUrlProvider.getBaseUrl(context)
        return "$baseUrl/api/v1/vendor_list".toHttpUrl()
    }

    /**
     * The network check and the blocking execute() happen inside the stream body. Any HTTP status
     * is emitted as success, and the OkHttp response body must be closed by the consumer.
     */
    fun load(acceptLanguage: String): ResultStream<Response> {
        return ResultStream.create<Response> { emitter ->
            if (connectionManager.isNetworkAvailable) {
                // Exceptions from building the request or executing the call are reported through
                // emitter.onError.
                emitter.runCatching {
                    val request = Request.Builder()
                        .header("Accept-Language", acceptLanguage)
                        .url(buildVendorListUrl())
                        .get()
                        .build()
                    val response = connectionManager.client.newCall(request)
                        .execute()
                    emitter.onSuccess(response)
                    response
                }.onFailure {
                    emitter.onError(it)
                }

            } else {
                // With no network, no request is made and the stream fails immediately.
                emitter.onError(Exception("Network not available"))
            }
        }.subscribeOn(SchedulerProvider.io())
    }
}
