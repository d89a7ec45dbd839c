/*
 * Static entry points that Unity calls with JSON strings. Each entry point parses its input with
 * UnityParams and delegates to the BillingManager singleton. Results and billing events go back to
 * Unity as UnityBillingMessage objects. EasyStoreInit is the only entry point that calls
 * BillingManager.initialize, and it also subscribes the purchase and event streams that forward
 * updates to Unity. The other entry points obtain the manager through getInstance. Product ids are
 * tagged as in-app or subscription by collectProductTypes, both at init and when products are
 * added later.
 */
package com.lorrafen.billing.unity;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.lorrafen.billing.BillingManager;
import com.lorrafen.billing.event.BillingEvent;
import com.lorrafen.billing.event.FailureEvent;
import com.lorrafen.billing.event.PurchaseEvent;
import com.lorrafen.billing.exception.BillingException;
import com.lorrafen.billing.module.BillingModule;
import com.lorrafen.unity.UnityCallable;
import com.lorrafen.unity.UnityMessage;
import com.lorrafen.unity.UnityParams;
import com.lorrafen.unity.UnityReflection;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

/**
 * Wrapper for {@link BillingManager} for calling from unity sdk
 */
@UnityCallable
public class BillingPlugin {

    @UnityCallable
    public static String GetModuleVersion() {
        // Version string reported to Unity as a literal.
        return "1.5.1";
    }

    @UnityCallable
    public static void EasyStoreInit(String jsonParams) {
        final UnityParams params = UnityParams.parse(jsonParams, "couldn't parse init params");
        // The logs key is optional: true sets Level.ALL, false sets Level.OFF, and an absent key
        // leaves the level unchanged.
        if (params.has("logs")) {
            final boolean enableLogs = params.getBoolean("logs");
            final Level level = enableLogs ? Level.ALL : Level.OFF;
            BillingModule.INSTANCE.setLevel(level);
        }

        final BillingManager manager;
        final Activity unityActivity = UnityReflection.getUnityActivity();
        // Without a Unity activity no manager is initialized, and the code falls back to an
        // existing instance. If getInstance throws, the method returns without subscribing to
        // anything.
        if (unityActivity != null) {
            final Context appContext = unityActivity.getApplicationContext();
            final String appKey = params.getString("appKey");
            final HashMap<String, String> productTypes = collectProductTypes(params);
            // Initializes with the application context together with the product id to type map
            // built from the same params.
            manager = BillingManager.initialize(appContext, appKey, productTypes);
        } else {
            BillingModule.INSTANCE.logSevere("Could not init billing because UnityActivity doesn't exist");
            try {
                manager = BillingManager.getInstance();
            } catch (Exception e) {
                return;
            }
        }

        // Each purchase list the manager emits is sent to Unity as an ESUpdateTransactionsFinished
        // message under the key purchases.
        manager.getPurchasesObservable()
                .doOnNext((purchases) -> new UnityBillingMessage("ESUpdateTransactionsFinished").putPurchases("purchases", purchases).send())
                .subscribe();
        // Each billing event is converted by toUnityMessage and sent as it arrives.
        manager.getEventStream()
                .doOnNext((event) -> BillingPlugin.toUnityMessage(event).send())
                .subscribe();
    }

    @UnityCallable
    public static void EasyStoreLoad(String jsonParams) {
        final UnityParams params = UnityParams.parse(jsonParams, "couldn't parse getProductInfo params");
        final List<String> productIds = params.getStringArray("productIds");
        // On success Unity receives ESProductsRequestFinished with the products. On error,
        // onErrorReturn turns the failure into an ESProductsRequestFailed message, so doOnSuccess
        // sends exactly one message on either path.
        BillingManager.getInstance()
            .getProductInfos(productIds)
                .map((products) -> new UnityBillingMessage("ESProductsRequestFinished").putProductInfos("products", products))
                .onErrorReturn((throwable) -> BillingPlugin.toUnityMessage(new FailureEvent("ESProductsRequestFailed", BillingException.wrap(throwable))))
                .doOnSuccess(UnityMessage::send)
                .subscribe();
    }

    @UnityCallable
    public static void EasyStoreBuy(String jsonParams) {
        final UnityParams params = UnityParams.parse(jsonParams, "couldn't parse buy params");
        final Activity unityActivity = UnityReflection.getUnityActivity();
        if (unityActivity != null) {
            final String productId = params.getString("productId");
            // Errors from the purchase are dropped by onErrorComplete, and this method sends
            // nothing to Unity itself.
            BillingManager.getInstance()
                    .purchase(unityActivity, productId)
                    .onErrorComplete()
                    .subscribe();
        } else {
            BillingModule.INSTANCE.logSevere("Could not buy because UnityActivity doesn't exist");
        }
    }

    @UnityCallable
    public static void EasyStoreConsume(String jsonParams) {
        final UnityParams params = UnityParams.parse(jsonParams, "couldn't parse consume params");
        // Errors from consuming are dropped by onErrorComplete; nothing is sent from here.
        BillingManager.getInstance()
                .consumeProduct(params.getString("productId"))
                .onErrorComplete()
                .subscribe();
    }

    @UnityCallable
    public static void EasyStoreAddProducts(String jsonParams) {
        UnityParams params = UnityParams.parse(jsonParams, "couldn't parse addProducts params");
        final HashMap<String, String> productTypes = collectProductTypes(params);
        // Tags the newly listed ids with their product type in the same way as at init, then hands
        // the map to the manager.
        BillingManager.getInstance().updateProducts(productTypes);
    }

    private static HashMap<String, String> collectProductTypes(UnityParams params) {
        final HashMap<String, String> productTypes = new HashMap<>();
        // Ids under consumable or nonconsumable are tagged INAPP, and ids under subs are tagged
        // SUBS. These Flowables use no scheduler, so they finish on subscribe and the map is
        // complete on return. Because the subs pass runs second, an id listed under both
        // consumable and subs ends up as SUBS. For example, consumable ["gems"] and subs ["vip"]
        // give {gems: INAPP, vip: SUBS}.
        Flowable.just("consumable", "nonconsumable")
                .filter(params::has)
                .map(params::getStringArray)
                .flatMapIterable(TransactionsFinishedMapper.INSTANCE)
                .doOnNext(type -> productTypes.put(type, BillingClient.SkuType.INAPP))
                .subscribe();
        Flowable.just("subs")
                .filter(params::has)
                .map(params::getStringArray)
                .flatMapIterable(ProductsMapper.INSTANCE)
                .doOnNext(type -> productTypes.put(type, BillingClient.SkuType.SUBS))
                .subscribe();
        return productTypes;
    }

    /**
     * A PurchaseEvent becomes a one-element array under the key purchases; any other event carries
     * its own params. Both use the event's name as the message name.
     */
    private static UnityMessage toUnityMessage(BillingEvent event) {
        if (event instanceof PurchaseEvent) {
            final Purchase purchase = ((PurchaseEvent) event).getPurchase();
            return new UnityBillingMessage(event.getName()).putPurchase("purchases", purchase);
        } else {
            return new UnityBillingMessage(event.getName()).put(event.getParams());
        }
    }

}
