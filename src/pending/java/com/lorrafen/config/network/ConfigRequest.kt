package com.lorrafen.config.network

import android.content.Context
import com.lorrafen.config.module.ConfigLog
import com.lorrafen.net.request.BaseWebRequest
import com.lorrafen.web.utils.DeviceInfoSerializer
import com.lorrafen.web.utils.WebUrls
import i.y
import i.z

internal class ConfigRequest(
    context: Context,
    client: z,
    private val deviceInfoSerializer: DeviceInfoSerializer
) : BaseWebRequest(client, WebUrls.getConfigUrl(context)) {

    fun fetchConfig(params: Map<String, String>): g.a.y<ConfigResponse> {
        return g.a.y.h { emitter ->
            ConfigLog.logConfig("Sending request ${params["action"]}")
            val request = buildRequest(params)
            val postReq = buildPostRequest(request)
            // runCatching covers both executing the call and reading the body, so thrown errors
            // reach the emitter through onError.
            client.a(postReq).runCatching {
                // use closes the response on both the success path and the error path.
                execute().use { response ->
                    if (response.x() && response.b() != null) {
                        // A null from either header lookup becomes an empty version string rather
                        // than an error.
                        val result = ConfigResponse(
                            privacyPolicyVersion = response.u("pp-rev") ?: "",
                            termsVersion = response.u("t-rev") ?: "",
                            config = response.b()!!.x()
                        )
                        emitter.onSuccess(result)
                    } else {
                        emitter.onError(ConfigRequestException(response.o(), response.y()))
                    }
                }
            }.onFailure { error ->
                emitter.onError(error)
            }
        }
    }

    private fun buildRequest(params: Map<String, String>): y {
        val builder: y.a_2 = y.a_2()
            .e(y.f)

        // Device info is added to the builder before the caller's params.
        deviceInfoSerializer.appendDeviceInfo(builder)

        params.entries.forEach {
            builder.a(it.key, it.value)
        }

        return builder.d()
    }

}
