/*
 * Keeps the current purchases and a history of purchase records in shared preferences, serialised
 * with Gson. Both are published through behaviour subjects, so a new subscriber gets the latest
 * state straight away. Each update emits to its subject first and writes to preferences afterwards
 * on the computation scheduler. At construction, the first purchase list is converted to records
 * and merged into the history. A separate in-memory map gives each product id its type.
 */
package billing.purchases

import android.annotation.SuppressLint
import android.content.Context
import billing.info.PurchaseInfo
import billing.log.BillingLogs
import com.android.billingclient.api.Purchase
import com.lorrafen.billing.entity.PurchaseInfoSerializer
import com.lorrafen.billing.entity.PurchaseSerializer
import com.lorrafen.extensions.getPreferences
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import nl.BackpressureStrategy
import nl.Completable
import nl.Flowable
import nl.Observable
import om.Schedulers
import pm.BehaviorSubject

internal class PurchaseStore(context: Context) {

    /**
     * Product id to type; later addProducts calls overwrite entries for the same id.
     */
    private val products: MutableMap<String, String> = mutableMapOf()
    private val gson = GsonBuilder()
        .registerTypeAdapter(Purchase::class.java, PurchaseSerializer())
        .registerTypeAdapter(PurchaseInfo::class.java, PurchaseInfoSerializer())
        .create()
    private val prefs = context.getPreferences("jK72NxXfzQJD3NNR")
    /**
     * These must stay below gson and prefs, because property initialisers run in order and loading
     * reads both.
     */
    private val purchasesSubject = BehaviorSubject.createDefault(loadPurchases())
    private val historySubject = BehaviorSubject.createDefault(loadHistory())

    init {
        // Merge the first known purchases into the stored history
        getPurchasesStream()
            .take(1)
            .observeOn(Schedulers.computation())
            .flatMapCompletable { syncHistory(it) }
            .subscribe()
    }

    fun addProducts(products: Map<String, String>) {
        this.products += products
    }

    fun getProductType(productId: String) = products[productId] ?: "subs"

    fun loadPurchases(): List<Purchase> {
        // A missing key yields null JSON, which Gson returns as null, so the result is an empty
        // list.
        val json = prefs.getString("HwS19UnvPMNUvqtF", null)
        return gson.fromJson<List<Purchase>>(json, PurchaseListTypeToken().type) ?: emptyList()
    }

    private fun loadHistory(): Set<PurchaseInfo> {
        val json = prefs.getString("CwdA49LYqH8sR8kS", null)
        return gson.fromJson<HashSet<PurchaseInfo>>(json, PurchaseHistoryTypeToken().type)
            ?: LinkedHashSet()
    }

    fun getPurchasesStream(): Observable<List<Purchase>> = purchasesSubject.distinctUntilChanged()

    /**
     * Emits only unconsumed records, and only when some exist: a history of consumed A and B gives
     * [B], while an all-consumed history emits nothing. LATEST keeps only the newest list for a
     * slow subscriber.
     */
    fun getHistoryStream(): Flowable<List<PurchaseInfo>> = historySubject
        .distinctUntilChanged()
        .filter { it.isNotEmpty() }
        .map { history -> history.filterNot { it.isConsumed }.toList() }
        .filter { it.isNotEmpty() }
        .toFlowable(BackpressureStrategy.LATEST)
        .observeOn(Schedulers.computation())

    fun addPurchases(purchases: MutableList<Purchase>) {
        // Mutates the caller's list, so the new purchases come first and the stored ones follow.
        // blockingFirst returns at once because the subject always holds a value.
        purchases.addAll(purchasesSubject.blockingFirst())
        updatePurchases(purchases)
    }

    fun removeFromHistory(purchases: List<PurchaseInfo>) {
        for (purchase in purchases) {
            purchase.consume()
        }
        val history = historySubject.blockingFirst()
        updateHistory(history)
            .subscribeOn(Schedulers.computation())
            .subscribe()
    }

    @SuppressLint("ApplySharedPref")
    fun updatePurchases(purchases: List<Purchase>) {
        // Subscribers see the list before it is saved, because the commit runs later on
        // computation and blocks that thread, not the caller.
        purchasesSubject.onNext(purchases)
        Completable.fromAction { saveToPrefs(purchases) }
            .subscribeOn(Schedulers.computation())
            .subscribe()
    }

    @SuppressLint("ApplySharedPref")
    private fun updateHistory(history: Set<PurchaseInfo>): Completable {
        historySubject.onNext(history)
        return Completable.fromAction { saveToPrefs(history) }
    }

    /**
     * Replays updates in reverse, so the first entry ends last. With history {A consumed, B} and
     * updates [A', C], C is appended, then A' replaces A, inherits its consumed flag and moves to
     * the end, giving {B, C, A'}.
     */
    private fun mergeHistory(purchases: List<PurchaseInfo>): Set<PurchaseInfo> {
        val updatedHistory = mutableSetOf<PurchaseInfo>()
        updatedHistory.addAll(historySubject.blockingFirst())
        for (purchase in purchases.reversed()) {
            // Matching uses equals, so an updated record replaces its stored equal instead of
            // duplicating it.
            val idx = updatedHistory.indexOf(purchase)
            if (idx >= 0) {
                val originalPurchase = updatedHistory.elementAt(idx)
                //Sync purchase consumed state
                if (originalPurchase.isConsumed) {
                    purchase.consume()
                }
                updatedHistory.remove(originalPurchase)
            }
            updatedHistory.add(purchase)
        }
        return updatedHistory
    }

    private fun saveToPrefs(purchases: List<Purchase>) {
        with(prefs.edit()) {
            putString("HwS19UnvPMNUvqtF", gson.toJson(purchases))
            commit()
        }
        BillingLogs.log("Settings. Saved purchases $purchases")
    }

    private fun saveToPrefs(history: Set<PurchaseInfo>) {
        with(prefs.edit()) {
            putString("CwdA49LYqH8sR8kS", gson.toJson(history))
            commit()
        }
        BillingLogs.log("Settings. Saved history $history")
    }

    /**
     * An empty purchase list is filtered out and leaves history untouched, and any failure in
     * conversion, merge or save is swallowed.
     */
    private fun syncHistory(purchases: List<Purchase>): Completable {
        BillingLogs.log("Settings. Syncing history with update $purchases")
        return Observable.fromIterable(purchases)
            .map { purchase -> PurchaseInfo.fromPurchase(purchase) }
            .toList()
            .filter { it.isNotEmpty() }
            .map { updates -> mergeHistory(updates) }
            .flatMapCompletable { updatedHistory -> updateHistory(updatedHistory) }
            .onErrorComplete()
    }

    /**
     * Type tokens keep the generic element types that Gson needs to rebuild the collections.
     */
    private class PurchaseListTypeToken : TypeToken<ArrayList<Purchase>>()
    private class PurchaseHistoryTypeToken : TypeToken<HashSet<PurchaseInfo>>()
}
