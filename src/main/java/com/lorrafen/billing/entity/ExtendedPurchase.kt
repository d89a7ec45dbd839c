/*
 * Wraps a Play Billing Purchase with a product type inferred from its raw JSON and an
 * auto-renewing flag tracked locally. create() builds one from an existing Purchase by re-parsing
 * its JSON and signature, and returns null when the JSON does not parse.
 */
package com.lorrafen.billing.entity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import androidx.core.util.ObjectsCompat
import org.json.JSONException

/**
 * Class that contains information about innapp or subs purchase
 */
class ExtendedPurchase : Purchase {

    val type: String
    /**
     * Comes from the constructor argument, not from the JSON; it is false after create() and can
     * only be turned on.
     */
    private var autoRenewing = false

    private constructor(purchase: Purchase) : this(purchase.originalJson, purchase.signature)

    @Throws(JSONException::class)
    private constructor(jsonPurchaseInfo: String, signature: String) : this(jsonPurchaseInfo, signature, false)

    @Throws(JSONException::class)
    constructor(jsonPurchaseInfo: String, signature: String, autoRenewing: Boolean) : super(jsonPurchaseInfo, signature) {
        this.autoRenewing = autoRenewing
        // Only the presence of the text autoRenewing is checked: JSON containing it gives SUBS,
        // and JSON without it gives INAPP.
        type = if (jsonPurchaseInfo.contains("autoRenewing")) BillingClient.SkuType.SUBS else BillingClient.SkuType.INAPP
    }

    fun isMarkedAutoRenewing(): Boolean {
        return autoRenewing
    }

    fun setAutoRenewing() {
        this.autoRenewing = true
    }

    /**
     * Equal only for the exact same class with matching sku, orderId, packageName and
     * purchaseToken; type and the flag are ignored, which keeps this consistent with hashCode.
     */
    override fun equals(o: Any?): Boolean {
        // self check
        if (this === o) return true
        // null check
        if (o == null) return false
        // type check and cast
        if (ExtendedPurchase::class.java != o.javaClass) return false
        val that = o as Purchase
        // field comparison
        return (sku == that.sku
                && orderId == that.orderId
                && packageName == that.packageName
                && purchaseToken == that.purchaseToken)
    }

    override fun hashCode(): Int {
        return ObjectsCompat.hash(sku, orderId, packageName, purchaseToken)
    }

    companion object {
        fun create(purchase: Purchase): ExtendedPurchase? {
            return try {
                ExtendedPurchase(purchase)
            } catch (e: JSONException) {
                null
            }
        }
    }

}
