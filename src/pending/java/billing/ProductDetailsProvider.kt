package billing

import com.android.billingclient.api.ProductDetails
import nl.Single

/**
 * Interface to provide product details.
 */
internal interface ProductDetailsProvider {

    /**
     * Fetches product details.
     */
    fun fetchProductDetails(productIds: List<String>): Single<List<ProductDetails>>
}
