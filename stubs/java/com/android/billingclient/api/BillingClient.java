// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing 3.x), with only the
// members that the project calls. It lists the products it is asked for and answers unpaid: a purchase
// fails as not paid (USER_CANCELED). Only test code may set it to paid (testPaidSigningKey), and then
// each purchase is signed with that key, so the app's signature check still decides.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.StringDef;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    @StringDef({SkuType.INAPP, SkuType.SUBS})
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    /**
     * Null (the default): no payment is ever taken. Only code under src/test sets it; then purchases
     * are paid and signed with this key (SHA1withRSA, as Play signs them).
     */
    public static volatile PrivateKey testPaidSigningKey;

    /** What the account owns, by purchase token: the purchase JSON and its product type. */
    private static final Map<String, String[]> owned = new LinkedHashMap<>();
    private static int orders;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without checks, whereas Play Billing's build throws unless a listener is set and
         * pending purchases are enabled.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * Never binds to the Play Store: it posts an OK setup to the main looper, so isReady turns
     * true only once that looper runs, and setup never fails.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers every requested product with only its id and type, with no price or title, where
     * Play returns only the products set up in the console.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        main.post(() -> {
            List<SkuDetails> list = new ArrayList<>();
            try {
                for (String sku : params.getSkusList()) {
                    list.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getType()).toString()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
        });
    }

    /** Opens the (absent) payment sheet: the result reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Always returns OK at once. The outcome arrives later through the main looper, and with
        // no key it is USER_CANCELED with a null purchase list.
        final PrivateKey key = testPaidSigningKey;
        main.post(() -> {
            if (key == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            final String json;
            synchronized (owned) {
                orders++;
                try {
                    JSONObject o = new JSONObject()
                            .put("orderId", "GPA.0000-" + orders)
                            .put("packageName", context.getPackageName())
                            .put("productId", params.getSku())
                            .put("purchaseTime", System.currentTimeMillis())
                            .put("purchaseState", 0)
                            .put("purchaseToken", "token-" + orders)
                            .put("acknowledged", false);
                    if (SkuType.SUBS.equals(params.getType())) o.put("autoRenewing", true);
                    json = o.toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                owned.put("token-" + orders, new String[]{json, params.getType()});
            }
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(signed(json));
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Reads the in-memory static store, which every client in the process shares, and signs each
     * purchase with whatever key is set at the time of the query.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (String[] p : owned.values()) {
                if (p[1].equals(skuType)) list.add(signed(p[0]));
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), list);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        main.post(() -> {
            int code = BillingResponseCode.ITEM_NOT_OWNED;
            synchronized (owned) {
                String[] p = owned.get(params.getPurchaseToken());
                if (p != null) {
                    try {
                        p[0] = new JSONObject(p[0]).put("acknowledged", true).toString();
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    code = BillingResponseCode.OK;
                }
            }
            responseListener.onAcknowledgePurchaseResponse(new BillingResult(code));
        });
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        main.post(() -> {
            int code;
            synchronized (owned) {
                code = owned.remove(params.getPurchaseToken()) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            }
            responseListener.onConsumeResponse(new BillingResult(code), params.getPurchaseToken());
        });
    }

    /**
     * Without a key the signature is empty, whereas every purchase from Play carries a signature.
     */
    private static Purchase signed(String json) {
        String signature = "";
        PrivateKey key = testPaidSigningKey;
        try {
            if (key != null) {
                Signature s = Signature.getInstance("SHA1withRSA");
                s.initSign(key);
                s.update(json.getBytes());
                signature = android.util.Base64.encodeToString(s.sign(), android.util.Base64.NO_WRAP);
            }
            return new Purchase(json, signature);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
