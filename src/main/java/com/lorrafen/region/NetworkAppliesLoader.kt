/*
 * Sends a blocking GET to the applies endpoint on the io scheduler and builds AppliesData from two
 * response headers. The call runs only when the connectivity provider reports a network.
 * Otherwise, or if the call throws, the Single fails. Any failure, including header parsing in
 * map, is logged by doOnError before it reaches the subscriber.
 */
package com.lorrafen.region

import android.content.Context
import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.consent.ui.ConsentEndpoints
import com.lorrafen.net.ConnectivityProvider
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response

internal class NetworkAppliesLoader(
    private val context: Context,
    private val connectionManager: ConnectivityProvider,
) : AppliesLoader {

    override fun loadApplies(): Single<AppliesData> {
        return Single
            .create { emitter: SingleEmitter<Response> -> fetchApplies(emitter) }
            .map { parseApplies(it) }
            .doOnError { logLoadError(it) }
            .subscribeOn(Schedulers.io())
    }

    private fun fetchApplies(emitter: SingleEmitter<Response>) {
        if (connectionManager.isNetworkAvailable) {
            // buildUrl also runs inside runCatching, so a malformed base URL from toHttpUrl
            // becomes onError.
            runCatching {
                connectionManager.client
                    .newCall(
                        Request.Builder()
                            .url(buildUrl())
                            .get()
                            .build()
                    )
                    .execute()
                    .also { emitter.onSuccess(it) }
            }.onFailure {
                emitter.onError(it)
            }
        } else {
            emitter.onError(Exception("Network not available"))
        }
    }

    private fun buildUrl(): HttpUrl {
        return "${ConsentEndpoints.getBaseUrl(context)}/api/v1/applies".toHttpUrl()
    }

    private fun parseApplies(response: Response): AppliesData {
        // use closes the response after reading. A missing header fails the !!, and non-numeric
        // text fails toInt. A numeric code that matches no region becomes UNKNOWN.
        return response.use {
            AppliesData(
                region = Region.fromCode(response.header("X-Easy-Applies")!!.toInt()),
                gdprVendorListVersion = response.header("X-Easy-Vendor-List-Version")!!.toInt(),
            )
        }
    }

    private fun logLoadError(error: Throwable) {
        ConsentLog.e("Error on load region request: ${error.message}")
    }
}
