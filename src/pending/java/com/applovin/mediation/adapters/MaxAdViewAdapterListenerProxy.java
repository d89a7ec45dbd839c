/*
 * Wraps a MAX banner listener and forwards each callback to it unchanged. The one exception is a
 * load reported with a server-response Bundle, which gets an isBiddingAd flag written into its
 * publisher_extra_info sub-bundle before being passed on. The flag is fixed at construction, so
 * every load reported through one proxy carries the same value.
 */
package com.applovin.mediation.adapters;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;

class MaxAdViewAdapterListenerProxy implements MaxAdViewAdapterListener {

    final MaxAdViewAdapterListener listener;

    /**
     * Boxed flag that must be non-null whenever the two-argument onAdViewAdLoaded is called,
     * because putBoolean unboxes it and a null would throw NullPointerException.
     */
    final Boolean isBiddingAd;

    public MaxAdViewAdapterListenerProxy(final MaxAdViewAdapterListener listener, final Boolean isBiddingAd) {
        this.listener = listener;
        this.isBiddingAd = isBiddingAd;
    }

    @Override
    public void onAdViewAdClicked() {
        listener.onAdViewAdClicked();
    }

    @Override
    public void onAdViewAdClicked(@Nullable Bundle extraInfo) {
        listener.onAdViewAdClicked(extraInfo);
    }

    @Override
    public void onAdViewAdCollapsed() {
        listener.onAdViewAdCollapsed();
    }

    @Override
    public void onAdViewAdCollapsed(@Nullable Bundle extraInfo) {
        listener.onAdViewAdCollapsed(extraInfo);
    }

    @Override
    public void onAdViewAdDisplayFailed(final MaxAdapterError adapterError) {
        listener.onAdViewAdDisplayFailed(adapterError);
    }

    @Override
    public void onAdViewAdDisplayFailed(final MaxAdapterError adapterError,
                                        @Nullable final Bundle extraInfo) {
        listener.onAdViewAdDisplayFailed(adapterError, extraInfo);
    }

    @Override
    public void onAdViewAdDisplayed() {
        listener.onAdViewAdDisplayed();
    }

    @Override
    public void onAdViewAdDisplayed(@Nullable Bundle extraInfo) {
        listener.onAdViewAdDisplayed(extraInfo);
    }

    @Override
    public void onAdViewAdExpanded() {
        listener.onAdViewAdExpanded();
    }

    @Override
    public void onAdViewAdExpanded(@Nullable Bundle extraInfo) {
        listener.onAdViewAdExpanded(extraInfo);
    }

    @Override
    public void onAdViewAdHidden() {
        listener.onAdViewAdHidden();
    }

    @Override
    public void onAdViewAdHidden(@Nullable Bundle extraInfo) {
        listener.onAdViewAdHidden(extraInfo);
    }

    @Override
    public void onAdViewAdLoadFailed(final MaxAdapterError adapterError) {
        listener.onAdViewAdLoadFailed(adapterError);
    }

    /**
     * The view-only load carries no Bundle, so no isBiddingAd flag is added on this path.
     */
    @Override
    public void onAdViewAdLoaded(final View view) {
        listener.onAdViewAdLoaded(view);
    }

    @Override
    public void onAdViewAdLoaded(final View view,
                                 @Nullable Bundle serverResponse) {
        // A missing response is replaced by a fresh Bundle, so the listener always receives one
        // that holds the flag.
        if (serverResponse == null) {
            serverResponse = new Bundle(1);
        }
        // An existing sub-bundle is reused and modified in place, so keys already in it survive.
        // For example, tier=a with isBiddingAd true becomes tier=a plus isBiddingAd=true.
        Bundle extraInfo = serverResponse.getBundle("publisher_extra_info");
        if (extraInfo == null) {
            extraInfo = new Bundle(1);
        }
        extraInfo.putBoolean("isBiddingAd", isBiddingAd);
        // Putting the sub-bundle back is what attaches a newly created one; for a reused one it
        // rewrites the same key.
        serverResponse.putBundle("publisher_extra_info", extraInfo);

        listener.onAdViewAdLoaded(view, serverResponse);
    }
}
