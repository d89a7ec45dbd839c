/*
 * Declares launching a product purchase with a caller-chosen offer token or with the product's
 * default offer.
 */
package purchase

import android.app.Activity
import io.reactivex.Completable

internal interface PurchaseLauncher {

    fun purchase(activity: Activity, productId: String, offerToken: String): Completable

    fun purchaseWithDefaultOffer(activity: Activity, productId: String): Completable
}
