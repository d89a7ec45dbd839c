/*
 * Returns a purchase's first product id; an empty product list throws IndexOutOfBoundsException.
 */
package billing5

import com.android.billingclient.api.Purchase

fun Purchase.getFirstProductId() : String {
    return products[0]
}
