/*
 * Saves the euid that lorrafen.com hosts return in the x-easy-euid header into the shared
 * identifiers, where EuidRequestInterceptor reads it for later requests.
 */
package com.lorrafen.net

import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.identification.Identifiers
import okhttp3.Interceptor
import okhttp3.Response

internal class EuidResponseInterceptor(
    private val identification: Identifiers = IdentificationProvider.instance
) : Interceptor {

    private fun Response.isLorrafenResponse() =
        request.url.host == "lorrafen.com" || request.url.host.endsWith(".lorrafen.com")

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // The host is taken from the request that produced this response.
        if (response.isLorrafenResponse()) {
            // A response without the header leaves the stored euid unchanged.
            response.header("x-easy-euid")?.let {
                identification.setEuid(it)
            }
        }
        return response
    }
}
