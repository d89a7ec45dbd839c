/*
 * OkHttp interceptor that copies the x-easy-euid header from vendor.example responses into the
 * AdIdSource's userId. The response itself is always returned unchanged.
 */
package network

import advertising.AdIdProvider
import advertising.AdIdSource
import okhttp3.Interceptor
import okhttp3.Response

internal class IdentificationResponseInterceptor constructor(
        private val identification: AdIdSource = AdIdProvider.getInstance()
) : Interceptor {

    /**
     * Uses the host of the request that produced the response, with the same subdomain rule as the
     * request interceptor.
     */
    private fun isOwnHostResponse(response: Response): Boolean =
            response.request.url.host == "vendor.example" ||
                    response.request.url.host.endsWith(".vendor.example")

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())

        // Only responses from vendor.example and its subdomains may update the stored user id.
        if (!isOwnHostResponse(originalResponse)) return originalResponse

        // A missing header leaves the stored id as it is.
        originalResponse.header("x-easy-euid")?.let {
            identification.userId = it
        }

        return originalResponse
    }
}
