/*
 * Gathers several billing supertypes into one contract and adds observable billing events, an
 * observable purchase list and a way to replace the product map.
 */
package app.billing

import app.billing2.PurchasesListener
import app.billing3.ProductConsumer
import billing.ProductDetailsProvider
import billing.events.BillingEvent
import com.android.billingclient.api.Purchase
import nl.Observable
import purchase.PurchaseLauncher

interface BillingApi : ProductDetailsProvider, PurchaseLauncher, ProductConsumer, PurchasesListener {

    val purchaseEvents: Observable<BillingEvent>

    val purchases: Observable<List<Purchase>>

    fun setProducts(products: Map<String, String>)
}
