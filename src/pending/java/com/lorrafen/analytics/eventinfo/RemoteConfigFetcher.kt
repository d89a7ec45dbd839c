package com.lorrafen.analytics.eventinfo

import android.content.Context
import com.lorrafen.extensions.isNotNullOrEmpty
import com.lorrafen.net.BaseNetworkRequest
import com.lorrafen.net.ConnectivityMonitor
import g.a.y
import i.b0

internal class RemoteConfigFetcher(
    context: Context,
    connectionManager: ConnectivityMonitor,
    private val appVersion: String,
    private val settings: ConfigSettings
) : BaseNetworkRequest(context, connectionManager) {

    /**
     * An empty app id fails before any request is made. Failures, including an unchanged config,
     * surface as errors, so the caller keeps its current config and only logs.
     */
    fun fetchConfig(easyAppId: String): y<String> {
        return y.h { emitter ->
            if (easyAppId.isEmpty()) {
                emitter.onError(Throwable("EasyAppId is missing"))
            } else {

                val request = b0.a_2()
                    .j(buildEndpoint(easyAppId))
                    .apply {
                        // Sends the stored ETag so that an unchanged config can be answered with
                        // 304 and no body.
                        settings.eventInfoConfigETag.takeIf { it.isNotNullOrEmpty() }?.let { eTag ->
                            e("If-None-Match", eTag)
                        }
                    }
                    .b()

                val response = connectionManager.client.a(request).execute()
                if (response.x()) {
                    // The new ETag is saved before the body is read or parsed.
                    response.u("ETag")
                        ?.let { eTag ->
                            settings.eventInfoConfigETag = eTag
                        }

                    // A missing body becomes an empty string and is still reported as success.
                    val configCsv = response.b()?.x().orEmpty()
                    emitter.onSuccess(configCsv)
                } else {
                    if (response.o() == 304) {
                        emitter.onError(Throwable("not changed"))
                    } else {
                        emitter.onError(Throwable(response.b()?.x()))
                    }
                }
            }
        }
    }

    private fun buildEndpoint(easyAppId: String): String {
        return "https://s3-analytics-events.example/$easyAppId/$appVersion/config.csv"
    }

}
