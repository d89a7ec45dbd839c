/*
 * Performs a GET against a given URL, bypassing the cache, executed synchronously when the
 * returned Single is subscribed.
 */
package com.lorrafen.net.request

import com.lorrafen.net.log.WebModule
import io.reactivex.Single
import io.reactivex.SingleEmitter
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 *  Simple GET request
 */
internal class SimpleRequest constructor(
    client: OkHttpClient,
    url: String
) : BaseWebRequest(client, url) {

    fun fetch(): Single<Response> {
        return Single.create { emitter: SingleEmitter<Response> ->
            WebModule.logConfig("Sending simple request $url")
            val call: Call = client.newCall(buildGetRequest())
            runCatching {
                val response = call.execute()
                // Any response, including non-2xx statuses, counts as success; only thrown
                // exceptions reach onError.
                emitter.onSuccess(response)
            }.onFailure(emitter::onError)
        }
    }

}
