/*
 * Posts a multipart form to the config URL and wraps the answer in a Single. fetchConfig makes a
 * blocking call inside Single.create, so the network work runs on whatever thread subscribes. The
 * form carries device info first, then every entry of params. A successful response with a body
 * becomes a ConfigResponse; anything else, including thrown I/O errors, reaches the subscriber as
 * an error.
 */
package com.lorrafen.config.network

import android.content.Context
import com.lorrafen.config.module.ConfigLog
import com.lorrafen.net.request.BaseWebRequest
import com.lorrafen.web.utils.DeviceInfoSerializer
import com.lorrafen.web.utils.WebUrls
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.OkHttpClient

internal class ConfigRequest(
    context: Context,
    client: OkHttpClient,
    private val deviceInfoSerializer: DeviceInfoSerializer
) : BaseWebRequest(client, WebUrls.getConfigUrl(context)) {

    fun fetchConfig(params: Map<String, String>): Single<ConfigResponse> {
        return Single.create { emitter ->
            ConfigLog.logConfig("Sending request ${params["action"]}")
            val request = buildRequest(params)
            val postReq = buildPostRequest(request)
            // runCatching turns exceptions from execute or from reading the body into onError
            // instead of letting them escape the create block.
            client.newCall(postReq).runCatching {
                // use closes the response on every path.
                execute().use { response ->
                    if (response.isSuccessful && response.body != null) {
                        // Missing revision headers become empty strings, never null.
                        val result = ConfigResponse(
                            privacyPolicyVersion = response.header("pp-rev") ?: "",
                            termsVersion = response.header("t-rev") ?: "",
                            config = response.body!!.string()
                        )
                        emitter.onSuccess(result)
                    } else {
                        // A non-successful status or a null body is reported with the response's
                        // code and message.
                        emitter.onError(ConfigRequestException(response.code, response.message))
                    }
                }
            }.onFailure { error ->
                emitter.onError(error)
            }
        }
    }

    private fun buildRequest(params: Map<String, String>): MultipartBody {
        val builder: MultipartBody.Builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)

        deviceInfoSerializer.appendDeviceInfo(builder)

        params.entries.forEach {
            builder.addFormDataPart(it.key, it.value)
        }

        return builder.build()
    }

}
