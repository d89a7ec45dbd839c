/*
 * Drives the billing plug-in through its Unity entry points and captures each message it sends
 * back as parsed JSON. BillingHost sets up a validated network, the local server with its purchase
 * validator route and the tracked singletons before EasyStoreInit, and its polling helpers idle
 * the main looper while background work finishes. The paid test sets a signing key so a buy
 * succeeds, then follows it through acknowledgement, the server report and consumption. The other
 * tests cover product loading, failed and wrongly signed buys, the signature check and the stored
 * purchase history.
 */
package billingtest

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import advertising.AdIdProvider
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.billing.entity.ExtendedPurchase
import com.lorrafen.billing.storage.BillingStorage
import com.lorrafen.billing.unity.BillingPlugin
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.unity.UnityMessageSender
import com.unity3d.player.UnityPlayer
import localserver.LocalServer
import localserver.PurchaseValidatorRoute
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import purchase2.SignatureVerifier
import java.io.IOException
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.Signature
import java.util.Base64
import java.util.concurrent.TimeUnit

/**
 * A single RSA pair: the private half signs paid purchases and test data, and the public half
 * becomes the app key.
 */
private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
/**
 * Base64 of the public key's encoded form, passed to EasyStoreInit as appKey and to
 * SignatureVerifier.verify.
 */
private val appKey = Base64.getEncoder().encodeToString(keys.public.encoded)

/**
 * Hosts the billing plug-in as the Unity game calls it, on the Play Billing stand-in and the local server.
 * Each subclass has a sandbox (class loader) of its own, keyed by a package list that instruments nothing,
 * so the billing, network and lifecycle singletons there belong to its own tests only.
 */
abstract class BillingHost {

    protected val app = RuntimeEnvironment.getApplication()
    // Every message the plug-in sends, in order, as its name and parsed payload.
    protected val messages = mutableListOf<Pair<String, JSONObject>>()

    @Before
    fun start() {
        // online: the device's network has validated internet
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        LocalServer.start()
        PurchaseValidatorRoute.register()
        ActivityTracker.trackerFor(app)
        IdentificationProvider.getInstanceWith(app)
        AdIdProvider.getInstanceWith(app)
        // The handler is set before init, so messages sent during or right after init are captured
        // too.
        UnityMessageSender.setMessageHandler { name, data -> messages += name to JSONObject(data) }
        UnityPlayer(Robolectric.buildActivity(Activity::class.java).setup().get(), null)
        // Declares coins as consumable and vip as a subscription, which the load test reads back
        // as type subs.
        BillingPlugin.EasyStoreInit("""{"appKey":"$appKey","consumable":["coins"],"subs":["vip"]}""")
    }

    @After
    fun unpaid() {
        // Clears the signing key after each test, so a paid buy cannot make a later buy in the
        // same sandbox succeed.
        BillingClient.testPaidSigningKey = null
    }

    protected fun waitFor(what: String, condition: () -> Boolean) {
        // Polls for up to 10 s of wall time. Each round runs pending main-looper tasks and sleeps
        // 20 ms so background threads can progress, and a timeout reports every message received
        // so far.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "no $what; messages: $messages" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    protected fun message(name: String): JSONObject {
        // Returns the earliest message with that name when it is sent more than once.
        waitFor(name) { messages.any { it.first == name } }
        return messages.first { it.first == name }.second
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["billingtest.paid"])
class BillingPaidTest : BillingHost() {

    @Test
    fun paidBuyThenConsumeAndTheReportReachesTheServer() {
        // the purchases restored from Play at start (stored, so written to the billing prefs) would
        // otherwise replace a purchase that arrives before them
        waitFor("restored purchases") { app.getSharedPreferences("jK72NxXfzQJD3NNR", 0).contains("HwS19UnvPMNUvqtF") }
        // With the app's own private key set, the next buy succeeds with a signature that the app
        // key verifies.
        BillingClient.testPaidSigningKey = keys.private
        BillingPlugin.EasyStoreBuy("""{"productId":"coins"}""")
        // Rebuilt from the first purchase in the message with an empty signature, only to read its
        // sku and token.
        val bought = Purchase(message("ESPaymentTransactionFinished").getJSONArray("purchases").getJSONObject(0).toString(), "")
        assertEquals("coins", bought.sku)
        val token = bought.purchaseToken
        // acknowledged with Play, as every verified purchase is
        waitFor("acknowledgement") {
            BillingClient.newBuilder(app).build().queryPurchases("inapp").purchasesList.any { it.purchaseToken == token && it.isAcknowledged }
        }
        // Reports are matched by the purchase token, and the last match is the one checked.
        waitFor("purchase report") {
            PurchaseValidatorRoute.reports().any { it.toString().contains(token) }
        }
        val report = PurchaseValidatorRoute.reports().last { it.toString().contains(token) }.asJsonObject
        assertEquals("launch", report.get("source").asString)
        assertEquals("inapp", report.getAsJsonArray("purchases")[0].asJsonObject.get("type").asString)

        BillingPlugin.EasyStoreConsume("""{"productId":"coins"}""")
        val consumed = message("ESConsumeTransactionFinished").getJSONArray("purchases").getJSONObject(0)
        assertEquals("coins", consumed.getString("productId"))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["billingtest.unpaid"])
class BillingPluginTest : BillingHost() {

    @Test
    fun initAndLoadAnswerTheProducts() {
        BillingPlugin.EasyStoreLoad("""{"productIds":["vip","coins"]}""")
        val products = message("ESProductsRequestFinished").getJSONArray("products")
        // vip was requested first, yet coins comes back first, so the answer does not keep the
        // request order.
        assertEquals("coins", products.getJSONObject(0).getString("productId"))
        assertEquals("vip", products.getJSONObject(1).getString("productId"))
        assertEquals("subs", products.getJSONObject(1).getString("type"))
    }

    @Test
    fun unpaidBuyFails() {
        BillingPlugin.EasyStoreBuy("""{"productId":"coins"}""")
        // With no signing key set, the buy fails with error code "1" and no finished message is
        // sent.
        assertEquals("1", message("ESPaymentTransactionFailed").getString("errorCode"))
        assertFalse(messages.any { it.first == "ESPaymentTransactionFinished" })
    }

    @Test
    fun purchaseSignedWithAnotherKeyIsRejected() {
        // A fresh key that the app key cannot verify: Play records the purchase, but the plug-in
        // must not report it as finished.
        BillingClient.testPaidSigningKey = KeyPairGenerator.getInstance("RSA").genKeyPair().private
        BillingPlugin.EasyStoreBuy("""{"productId":"coins"}""")
        waitFor("the purchase result") { !BillingClient.newBuilder(app).build().queryPurchases("inapp").purchasesList.isNullOrEmpty() }
        // About 400 ms more of idling gives a late finished message the chance to show up before
        // the negative check.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertFalse(messages.any { it.first == "ESPaymentTransactionFinished" })
    }

    /**
     * SHA1withRSA over the string's UTF-8 bytes, Base64-encoded, the form that verify is given
     * below.
     */
    private fun sign(key: PrivateKey, data: String): String = Signature.getInstance("SHA1withRSA").run {
        initSign(key); update(data.toByteArray()); Base64.getEncoder().encodeToString(sign())
    }

    @Test
    fun signatureCheck() {
        val json = """{"productId":"coins","purchaseToken":"t"}"""
        assertTrue(SignatureVerifier.verify(appKey, json, sign(keys.private, json)))
        // Changing one field breaks the signature, an empty signature is refused without throwing,
        // and a key that cannot be parsed ends in IOException.
        assertFalse(SignatureVerifier.verify(appKey, json.replace("coins", "gems"), sign(keys.private, json)))
        assertFalse(SignatureVerifier.verify(appKey, json, ""))
        assertTrue(runCatching { SignatureVerifier.verify("not a key", json, "c2ln") }.exceptionOrNull() is IOException)
    }

    @Test
    fun reportedPurchasesLeaveTheHistory() {
        val json = """{"orderId":"GPA.1","packageName":"p","productId":"coins","purchaseToken":"h1"}"""
        val storage = BillingStorage(app)
        storage.savePurchases(listOf(Purchase(json, "s")))
        // The first emission holds the saved purchase as an ExtendedPurchase, and the timeout
        // keeps a missing emission from hanging the test.
        val history = storage.observeHistory().timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf(ExtendedPurchase.create(Purchase(json, "s"))), history)
        storage.markSaved(history)
        // Gives the marked state time to be written before a fresh storage reads it.
        Thread.sleep(200)
        // a later start reads the history back and has nothing left to report
        BillingStorage(app).observeHistory().test().awaitDone(500, TimeUnit.MILLISECONDS).assertNoValues()
    }
}
