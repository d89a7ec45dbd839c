/*
 * Base for request classes that hold an OkHttp client and a fixed URL and build GET or POST
 * requests for that URL. Both builders default to CacheControl.FORCE_NETWORK, so responses come
 * from the network rather than the cache unless a caller passes another policy.
 */
package com.lorrafen.net.request

import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

internal open class BaseWebRequest protected constructor(
    private val httpClient: OkHttpClient,
    protected val url: String
) {

    protected val client: OkHttpClient
        get() {
            return httpClient
        }

    fun buildGetRequest(cacheControl: CacheControl = CacheControl.FORCE_NETWORK): Request {
        return Request.Builder()
            .url(url)
            .cacheControl(cacheControl)
            .get()
            .build()
    }

    protected fun buildPostRequest(
        requestBody: RequestBody,
        cacheControl: CacheControl = CacheControl.FORCE_NETWORK
    ): Request {
        return Request.Builder()
            .url(url)
            .cacheControl(cacheControl)
            .post(requestBody)
            .build()
    }

}
