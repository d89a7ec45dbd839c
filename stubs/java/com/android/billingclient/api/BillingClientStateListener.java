// Stand-in for Google Play Billing's BillingClientStateListener (only the members the project calls).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
