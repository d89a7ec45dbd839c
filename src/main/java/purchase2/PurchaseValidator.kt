/*
 * Decides whether a billing purchase is genuine by checking its original JSON and signature
 * against the configured public key.
 */
package purchase2

import android.content.Context
import billing.BillingLogs
import com.android.billingclient.api.Purchase
import com.lorrafen.extensions.isDebuggable

internal class PurchaseValidator(
    private val context: Context,
    private val publicKey: String
) {

    fun isPurchaseValid(purchase: Purchase): Boolean {
        // The static test product is accepted without a signature check in debuggable builds
        if (purchase.products.contains("android.test.purchased") && context.isDebuggable) {
            return true
        }

        // Any exception thrown by verification is logged and counted as invalid, so callers get
        // false rather than an exception.
        return runCatching {
            SignatureVerifier.verify(
                publicKey,
                purchase.originalJson,
                purchase.signature
            )
        }
            .onFailure { BillingLogs.error("Got an exception trying to validate a purchase", it) }
            .getOrDefault(false)
    }

}
