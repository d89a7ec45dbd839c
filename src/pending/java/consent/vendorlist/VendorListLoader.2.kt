package consent.vendorlist

import io.reactivex.Single
import okhttp3.Response

/**
 * Response needs an X-Easy-Consent-Language header and body; the caller closes it.
 */
internal interface VendorListLoader {
    fun load(acceptLanguage: String): Single<Response>
}
