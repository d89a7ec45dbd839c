/*
 * Keeps the current purchase list and an extended purchase history, each stored as Gson JSON in
 * SharedPreferences and mirrored in a BehaviorSubject that holds the latest value. Every save
 * pushes the new value to its subject at once and writes preferences on the computation scheduler.
 * The init block routes each later purchase list through syncHistory, which merges it into the
 * history. observeHistory emits the history entries not yet marked auto-renewing, and markSaved
 * marks them.
 */
package com.lorrafen.billing.storage

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.lorrafen.billing.entity.ExtendedPurchase
import com.lorrafen.billing.entity.PurchaseInfoSerializer
import com.lorrafen.billing.entity.PurchaseSerializer
import com.lorrafen.billing.module.BillingModule
import com.lorrafen.extensions.getPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Class that handles current subscriptions and purchases history.
 */
internal class BillingStorage(
    context: Context,
) {

    private val purchasesSubject: BehaviorSubject<List<Purchase>>
    private val historySubject: BehaviorSubject<Set<ExtendedPurchase>>
    /**
     * Maps product id to billing type; putProducts overwrites existing ids, and ids never added
     * read as SUBS.
     */
    private val products: MutableMap<String, String> = LinkedHashMap()
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(
            Purchase::class.java,
            PurchaseSerializer()
        )
        .registerTypeAdapter(
            ExtendedPurchase::class.java,
            PurchaseInfoSerializer()
        )
        .create()
    private val prefs: SharedPreferences =
        context.getPreferences("jK72NxXfzQJD3NNR")

    /**
     * Runs after gson and prefs are initialized because Kotlin runs initializers in declaration
     * order; moving this block above them would make the loads use uninitialized fields.
     */
    init {
        purchasesSubject = BehaviorSubject.createDefault(loadPurchases())
        historySubject = BehaviorSubject.createDefault(loadHistory())

        // the stored value is emitted first, only later updates are synced
        purchaseUpdates().skip(1).observeOn(Schedulers.computation())
            .flatMapCompletable { syncHistory(it) }
            .subscribe()
    }

    fun putProducts(products: HashMap<String, String>) {
        this.products.putAll(products)
    }

    fun getProductType(productId: String): String {
        return products[productId] ?: BillingClient.SkuType.SUBS
    }

    /**
     * A missing key gives a null string, which Gson turns into null, so a first run starts from an
     * empty list.
     */
    fun loadPurchases(): List<Purchase> {
        return gson.fromJson<ArrayList<Purchase>>(
            prefs.getString(KEY_PURCHASES, null),
            PurchaseListType().type
        ) ?: emptyList()
    }

    private fun loadHistory(): Set<ExtendedPurchase> {
        return gson.fromJson<HashSet<ExtendedPurchase>>(
            prefs.getString(KEY_HISTORY, null),
            HistorySetType().type
        ) ?: mutableSetOf()
    }

    fun purchaseUpdates(): Observable<List<Purchase>> = purchasesSubject.distinctUntilChanged()

    /**
     * Drops repeated and empty sets, keeps only entries not yet marked auto-renewing, and emits
     * nothing if none remain; LATEST keeps only the newest list for a slow subscriber.
     */
    fun observeHistory(): Flowable<List<ExtendedPurchase>> {
        return historySubject
            .distinctUntilChanged()
            .filter { it.isNotEmpty() }
            .map { set -> set.filter { !it.isMarkedAutoRenewing() } }
            .filter { list -> list.isNotEmpty() }
            .toFlowable(BackpressureStrategy.LATEST)
            .subscribeOn(Schedulers.computation())
    }

    /**
     * Appends the held purchases after the caller's items, mutating the caller's list, and saves
     * the combined list; blockingFirst returns at once because the subject always holds a value.
     */
    fun fillPurchases(purchases: MutableList<Purchase>) {
        val actual = purchasesSubject.blockingFirst()
        purchases.addAll(actual)
        savePurchases(purchases)
    }

    /**
     * Marks the given entries in place, then re-saves whatever set the history subject currently
     * holds.
     */
    fun markSaved(purchases: List<ExtendedPurchase>) {
        purchases.forEach { it.setAutoRenewing() }
        saveHistory(historySubject.blockingFirst())
            .subscribeOn(Schedulers.computation())
            .subscribe()
    }

    @SuppressLint("ApplySharedPref")
    private fun saveHistory(history: Set<ExtendedPurchase>): Completable {
        // The subject is updated even if the returned Completable is never subscribed; the
        // preference write happens only on subscription.
        historySubject.onNext(history)

        return Completable.fromAction {
            val editor = prefs.edit()
            editor.putString(KEY_HISTORY, gson.toJson(history))
            // commit blocks until written, which is acceptable because callers subscribe on the
            // computation scheduler.
            editor.commit()

            BillingModule.logFine("Settings. Saved history $history")
        }
    }

    @SuppressLint("ApplySharedPref")
    fun savePurchases(purchases: List<Purchase>) {
        purchasesSubject.onNext(purchases)

        Completable.fromAction {
            val editor = prefs.edit()
            editor.putString(KEY_PURCHASES, gson.toJson(purchases))
            editor.commit()

            BillingModule.logFine("Settings. Saved purchases $purchases")
        }
            .subscribeOn(Schedulers.computation())
            .subscribe()
    }

    /**
     * An empty update list completes without saving. onErrorComplete turns failures into
     * completion, so the flatMapCompletable in init is not terminated.
     */
    private fun syncHistory(purchases: List<Purchase>): Completable {
        BillingModule.logFine("Settings. Syncing history with update $purchases")
        return Observable.fromIterable(purchases)
            .map(PurchaseInfoMapper(ExtendedPurchase.Companion))
            .toList()
            .filter { it.isNotEmpty() }
            .map { updated ->
                val result = historySubject.blockingFirst().toMutableSet()
                updated.filterNotNull().forEach { purchase ->
                    val indexOf = result.indexOf(purchase)
                    if (indexOf >= 0) {
                        val saved = result.elementAt(indexOf)
                        if (saved.isMarkedAutoRenewing())
                            purchase.setAutoRenewing()
                        result.remove(saved)
                    }
                    result.add(purchase)
                }
                result
            }
            .flatMapCompletable { saveHistory(it) }
            .onErrorComplete()
    }

    /**
     * Subclass captures the generic type, so Gson builds Purchase elements rather than maps.
     */
    private class PurchaseListType : TypeToken<ArrayList<Purchase>>()

    private class HistorySetType : TypeToken<HashSet<ExtendedPurchase>>()

    /**
     * Adapts ExtendedPurchase.create to the RxJava Function used in syncHistory.
     */
    private class PurchaseInfoMapper(private val companion: ExtendedPurchase.Companion) :
        Function<Purchase, ExtendedPurchase?> {
        override fun apply(it: Purchase): ExtendedPurchase? = companion.create(it)
    }

    private companion object {
        const val KEY_PURCHASES: String = "HwS19UnvPMNUvqtF"
        const val KEY_HISTORY: String = "CwdA49LYqH8sR8kS"
    }
}
