package billing5

import com.android.billingclient.api.ProductDetails

/**
 * Returns "" when there are no subscription offer details, as with one-time products. An empty
 * list is not guarded and throws.
 */
fun ProductDetails.firstOfferToken(): String {
    return subscriptionOfferDetails?.get(0)?.offerToken ?: ""
}

// Reads the raw JSON that ProductDetails only exposes through its toString()
fun ProductDetails.extractOriginalJson(): String {
    // If the marker is at index 10, start is 22, just past the opening quote. The value ends at
    // the next single quote, so JSON containing a quote is cut short.
    val input = toString()
    val index = input.indexOf("jsonString='")
    val start = index + "jsonString='".length
    val end = input.indexOf('\'', start + 1)

    // Checking index for -1 matters because start is still computed when the marker is absent.
    if (index != -1 && end != -1) {
        return input.substring(start, end)
    }

    return ""
}
