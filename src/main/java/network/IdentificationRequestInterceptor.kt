/*
 * OkHttp interceptor that adds the stored user id and the adjust provider's id as headers on
 * requests to vendor.example. The values are read from the AdIdSource on each request, so a change
 * to the source applies from the next call on.
 */
package network

import advertising.AdIdProvider
import advertising.AdIdSource
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class IdentificationRequestInterceptor constructor(
    private val identification: AdIdSource = AdIdProvider.getInstance()
) : Interceptor {

    /**
     * Null or empty values are skipped instead of being sent as empty headers. header() replaces
     * any earlier header with the same name.
     */
    private fun Request.Builder.addHeaderIfNotEmpty(name: String, value: String?) {
        if (!value.isNullOrEmpty()) {
            header(name, value)
        }
    }

    /**
     * The suffix includes the leading dot, so a.vendor.example matches but notvendor.example does
     * not.
     */
    private fun isOwnHostRequest(request: Request): Boolean =
        request.url.host == "vendor.example" || request.url.host.endsWith(".vendor.example")

    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()

        // Identification headers are attached only to vendor.example and its subdomains and are
        // never sent to other hosts.
        if (isOwnHostRequest(request)) {
            request = request.newBuilder()
                .apply {
                    addHeaderIfNotEmpty("x-easy-euid", identification.userId)
                    addHeaderIfNotEmpty("x-easy-apsid", identification.getAdjustProvider().getId())
                }
                .build()
        }

        return chain.proceed(request)
    }
}
