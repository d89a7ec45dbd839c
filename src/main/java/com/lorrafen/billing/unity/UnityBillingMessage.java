/*
 * Adds JSON arrays built from product infos or purchases to a UnityMessage. Each item's original
 * JSON string is parsed with parseJson and appended in list order. The array is then stored under
 * the given key, and the method returns this for chaining.
 */
package com.lorrafen.billing.unity;

import com.android.billingclient.api.Purchase;
import com.lorrafen.billing.entity.ProductInfo;
import com.lorrafen.unity.UnityMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UnityMessage with support for lists of product infos and purchases.
 */
public class UnityBillingMessage extends UnityMessage {

    /**
     * Package-private, so only classes in this package create these messages.
     */
    UnityBillingMessage(String name) {
        super(name);
    }

    public UnityMessage putProductInfos(String key, List<ProductInfo> products) {
        final JSONArray array = new JSONArray();
        for (ProductInfo product : products) {
            final JSONObject object = parseJson(product.getOriginalJson());
            array.put(object);
        }
        put(key, array);
        return this;
    }

    public UnityMessage putPurchase(String key, Purchase purchase) {
        // Wraps a single purchase in a one-element list so Unity always receives an array under
        // the key.
        return putPurchases(key, new ArrayList<Purchase>(){{add(purchase);}});
    }

    public UnityMessage putPurchases(String key, List<Purchase> purchases) {
        final JSONArray array = new JSONArray();
        for (Purchase purchase : purchases) {
            final JSONObject object = parseJson(purchase.getOriginalJson());
            array.put(object);
        }
        put(key, array);
        return this;
    }
}
