/*
 * Fetches the vendor list over HTTP as an RxJava Single. load checks connectivity, then builds a
 * GET request to the vendor_list path under the configured base URL, with the caller's
 * Accept-Language header. It runs the call synchronously on the io scheduler and emits the raw
 * response or an error.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import android.content.Context
import com.lorrafen.consent.ui.ConsentEndpoints
import com.lorrafen.net.ConnectivityProvider
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response

internal class HttpVendorListApi(
    private val context: Context,
    private val connectionManager: ConnectivityProvider
) : VendorListApi {

    private fun getUrl(): HttpUrl {
        // toHttpUrl throws if the combined string is not a valid http or https URL; load catches
        // this.
        return (ConsentEndpoints.getBaseUrl(context) + "/api/v1/vendor_list").toHttpUrl()
    }

    override fun load(acceptLanguage: String): Single<Response> {
        return Single.create<Response> { emitter ->
            if (connectionManager.isNetworkAvailable) {
                // Any throw from building the URL or executing the call goes to onError instead of
                // escaping the emitter.
                runCatching {
                    val url = getUrl()
                    connectionManager.client.newCall(
                        Request.Builder()
                            .header("Accept-Language", acceptLanguage)
                            .url(url)
                            .get()
                            .build()
                    )
                        .execute()
                        .also(emitter::onSuccess)
                }.onFailure(emitter::onError)
            } else {
                emitter.onError(Exception("Network not available"))
            }
        }.subscribeOn(Schedulers.io())
    }
}
