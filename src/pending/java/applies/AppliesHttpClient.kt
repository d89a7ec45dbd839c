/*
 * Fetches the region and GDPR vendor list version from the server's applies endpoint. fetchApplies
 * wraps performRequest, which checks the network and then runs a blocking GET, passing the
 * response or any failure to the emitter. The response then goes to parseAppliesResponse, which
 * reads both values from headers, and errors go to logLoadError.
 */
package applies

import android.content.Context
import consent.util.ConsentUrlProvider
import logging.ConsentLogger
import network.NetworkProvider
import nl.y_2
import nl.z_2
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import om.a_2

class AppliesHttpClient(
    private val context: Context,
    private val connectionManager: NetworkProvider
) : AppliesApi {

    /**
     * toHttpUrl throws IllegalArgumentException on an invalid result; performRequest calls this
     * inside its try, so that error reaches the emitter.
     */
    private fun buildAppliesUrl(): HttpUrl {
        val baseUrl = ConsentUrlProvider.getBaseUrl(context)
        return "$baseUrl/api/v1/applies".toHttpUrl()
    }

    private fun parseAppliesResponse(response: Response): AppliesData {
        // use closes the response even when a header is missing (!! throws) or is not an integer
        // (toInt throws); an unmatched region code, e.g. 3, becomes UNKNOWN.
        return response.use {
            val region = Region.fromCode(response.header("X-Easy-Applies")!!.toInt())
            val appliesVendorListVersion = response.header("X-Easy-Vendor-List-Version")!!.toInt()

            AppliesData(
                region,
                appliesVendorListVersion
            )
        }
    }

    private fun performRequest(emitter: z_2<Response>) {
        if (connectionManager.isNetworkAvailable()) {
            try {
                val response = connectionManager.client.newCall(
                    Request.Builder().url(buildAppliesUrl()).get().build()
                ).execute()

                emitter.onSuccess(response)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        } else {
            emitter.onError(Exception("Network not available"))
        }
    }

    private fun logLoadError(e: Throwable) {
        ConsentLogger.logger.error("Error on load region request: ${e.message}")
    }

    override fun fetchApplies(): y_2<AppliesData> {
        return y_2.h<Response> {
            performRequest(it)
        }
            .y { parseAppliesResponse(it) }
            .l { logLoadError(it) }
            .K(a_2.c())
    }
}
