package purchase

import android.app.Activity

/**
 * Starts a purchase for a product id, with a given or default offer.
 */
internal interface PurchaseLauncher {

    fun purchase(activity: Activity, productId: String, offerToken: String): nl.b_2

    fun purchaseWithDefaultOffer(activity: Activity, productId: String): nl.b_2
}
