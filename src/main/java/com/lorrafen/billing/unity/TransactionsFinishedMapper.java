/*
 * Returns the given list unchanged. BillingPlugin passes the shared instance to flatMapIterable so
 * that each id from the consumable and nonconsumable lists is emitted one by one.
 */
package com.lorrafen.billing.unity;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Identity mapping of a product id list.
 */
@SuppressWarnings("FieldCanBeLocal")
public final class TransactionsFinishedMapper implements Function<List<String>, List<String>> {

    public static final TransactionsFinishedMapper INSTANCE = new TransactionsFinishedMapper();

    private TransactionsFinishedMapper() {
    }

    @Override
    public List<String> apply(List<String> products) throws Exception {
        return products;
    }
}
