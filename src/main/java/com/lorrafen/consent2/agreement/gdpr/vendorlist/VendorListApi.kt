package com.lorrafen.consent2.agreement.gdpr.vendorlist

import io.reactivex.Single
import okhttp3.Response

/**
 * Callers own the returned OkHttp Response and must close its body.
 */
internal interface VendorListApi {

    /**
     * Completes with HTTP response including vendor_list data.
     */
    fun load(acceptLanguage: String): Single<Response>
}
