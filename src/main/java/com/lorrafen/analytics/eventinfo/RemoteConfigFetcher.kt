/*
 * Downloads the events CSV for one app id and app version with a blocking HTTP call, wrapped in a
 * Single that the caller subscribes on an IO scheduler. A stored ETag is sent as If-None-Match, so
 * an unchanged file comes back as 304. That case, an empty id, any other failing status and any
 * thrown exception all end the Single with an error.
 */
package com.lorrafen.analytics.eventinfo

import android.content.Context
import com.lorrafen.extensions.isNotNullOrEmpty
import com.lorrafen.net.BaseNetworkRequest
import com.lorrafen.net.ConnectivityMonitor
import io.reactivex.Single
import okhttp3.Request

internal class RemoteConfigFetcher(
    context: Context,
    connectionManager: ConnectivityMonitor,
    private val appVersion: String,
    private val settings: ConfigSettings
) : BaseNetworkRequest(context, connectionManager) {

    fun fetchConfig(easyAppId: String): Single<String> {
        return Single.create { emitter ->
            if (easyAppId.isEmpty()) {
                emitter.onError(Throwable("EasyAppId is missing"))
            } else {

                val request = Request.Builder()
                    .url(buildEndpoint(easyAppId))
                    .apply {
                        settings.eventInfoConfigETag.takeIf { it.isNotNullOrEmpty() }?.let { eTag ->
                            header("If-None-Match", eTag)
                        }
                    }
                    .build()

                val response = connectionManager.client.newCall(request).execute()
                if (response.isSuccessful) {
                    // A success with no body yields an empty string, which parses to an empty
                    // config.
                    val configCsv = response.body?.string().orEmpty()

                    // The new ETag is saved only after the body has been read.
                    response.header("ETag")
                        ?.let { eTag ->
                            settings.eventInfoConfigETag = eTag
                        }
                    emitter.onSuccess(configCsv)
                } else {
                    if (response.code == 304) {
                        response.close()
                        emitter.onError(Throwable("not changed"))
                    } else {
                        // The error message is the body text of the failed response.
                        emitter.onError(Throwable(response.body?.string()))
                    }
                }
            }
        }
    }

    private fun buildEndpoint(easyAppId: String): String {
        return "https://s3-analytics-events.example/$easyAppId/$appVersion/config.csv"
    }

}
