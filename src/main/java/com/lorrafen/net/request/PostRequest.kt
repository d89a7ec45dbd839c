/*
 * Sends multipart form POSTs to the URL from WebUrls.getRequestUrl, wrapping each call in an
 * RxJava Single. The form body starts with whatever fields the device info serializer adds,
 * followed by the caller's key-value pairs. The call runs synchronously on the subscribing thread
 * when the Single is subscribed. On success the Single yields the response body text.
 */
package com.lorrafen.net.request

import android.content.Context
import com.lorrafen.net.log.WebModule
import com.lorrafen.web.utils.DeviceInfoSerializer
import com.lorrafen.web.utils.WebUrls
import io.reactivex.Single
import io.reactivex.SingleEmitter
import okhttp3.Call
import okhttp3.MultipartBody
import okhttp3.OkHttpClient

/**
 * Sends POST requests with device's data.
 */
internal class PostRequest constructor(
    context: Context,
    client: OkHttpClient,
    private val deviceInfoSerializer: DeviceInfoSerializer
) : BaseWebRequest(client, WebUrls.getRequestUrl(context)) {

    fun post(params: Map<String, String>): Single<String> {
        return Single.create { emitter: SingleEmitter<String> ->
            WebModule.logConfig("Sending request ${params["action"]}")
            val requestBody = buildFormBody(params)
            val call: Call = client.newCall(buildPostRequest(requestBody))
            runCatching {
                call.execute().use { response ->
                    if (!response.isSuccessful || response.body == null) {
                        // A non-2xx status or a missing body fails the Single with a Throwable
                        // whose message is the call's string form.
                        emitter.onError(Throwable(call.toString()))
                    } else {
                        emitter.onSuccess(response.body!!.string())
                    }
                }
            }.onFailure(emitter::onError)
        }
    }

    private fun buildFormBody(map: Map<String, String>): MultipartBody {
        val builder: MultipartBody.Builder = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            deviceInfoSerializer.serialize(this)
            for ((key, value) in map) {
                this.addFormDataPart(key, value)
            }
        }
        return builder.build()
    }

}
