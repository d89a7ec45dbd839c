/*
 * Adds the stored euid as an x-easy-euid header to outgoing requests for lorrafen.com hosts and
 * passes every other request through unchanged.
 */
package com.lorrafen.net

import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.identification.Identifiers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class EuidRequestInterceptor(
    private val identification: Identifiers = IdentificationProvider.instance
) : Interceptor {

    /**
     * Matches lorrafen.com itself and any of its subdomains.
     */
    private fun Request.isLorrafenHost() =
        url.host == "lorrafen.com" || url.host.endsWith(".lorrafen.com")

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Both checks must pass: an empty euid is never sent, and a host such as notlorrafen.com
        // fails the suffix test because that test needs a leading dot.
        val builder = if (identification.getEuid().isNotEmpty() && request.isLorrafenHost()) {
            request.newBuilder()
                .header("x-easy-euid", identification.getEuid())
                .build()
        } else {
            request
        }

        return chain.proceed(builder)
    }
}
