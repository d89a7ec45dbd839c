/*
 * Holds eleven collaborators fixed at construction. On each AdsConfig passed to accept, it hands
 * all of them together with that config to the static AdsManager.applyConfig. The class keeps no
 * other state, so repeated configs are applied to the same instances. The only order that matters
 * is the argument order of the applyConfig call.
 */
package com.lorrafen.ads.core;

import com.lorrafen.ads.config.AdsConfig;
import com.lorrafen.ads.core.adcolony.AdColonyCore;
import com.lorrafen.ads.admob.AdMobProvider;
import com.lorrafen.ads.amazon.AmazonSlotPriceSource;
import com.lorrafen.ads.bidmachine.BidMachineAdapter;
import com.lorrafen.ads.facebook.FacebookWrapper;
import com.lorrafen.ads.inneractive.InneractiveProvider;
import com.lorrafen.ads.network.MoPubWrapper;
import com.lorrafen.ads.pubnative.PubNativeProvider;
import com.lorrafen.ads.smaato.SmaatoWrapper;
import com.lorrafen.ads.unity2.UnityWrapperImpl;

import g.a.h0.f_2;

/**
 * Config consumer class
 */
public final class ConfigConsumer implements f_2<AdsConfig> {

    /**
     * The fields are public and final and are set only in the constructor, so every accept call
     * sees the same references.
     */
    public final AdsManager configStore;
    public final MoPubWrapper settings;
    public final AdMobProvider bannerController;
    public final AmazonSlotPriceSource interstitialController;
    public final BidMachineAdapter rewardedController;
    public final FacebookWrapper nativeController;
    public final PubNativeProvider appOpenController;
    public final SmaatoWrapper sessionTracker;
    public final InneractiveProvider frequencyCapper;
    public final UnityWrapperImpl placementResolver;
    public final AdColonyCore consentManager;

    /**
     * Constructor
     *
     * @param configStore        {@link AdsManager}.
     * @param settings           {@link MoPubWrapper}.
     * @param bannerController   {@link AdMobProvider}.
     * @param interstitialController {@link AmazonSlotPriceSource}.
     * @param rewardedController {@link BidMachineAdapter}.
     * @param nativeController   {@link FacebookWrapper}.
     * @param appOpenController  {@link PubNativeProvider}.
     * @param sessionTracker     {@link SmaatoWrapper}.
     * @param frequencyCapper    {@link InneractiveProvider}.
     * @param placementResolver  {@link UnityWrapperImpl}.
     * @param consentManager     {@link AdColonyCore}.
     */
    public ConfigConsumer(final AdsManager configStore,
                   final MoPubWrapper settings,
                   final AdMobProvider bannerController,
                   final AmazonSlotPriceSource interstitialController,
                   final BidMachineAdapter rewardedController,
                   final FacebookWrapper nativeController,
                   final PubNativeProvider appOpenController,
                   final SmaatoWrapper sessionTracker,
                   final InneractiveProvider frequencyCapper,
                   final UnityWrapperImpl placementResolver,
                   final AdColonyCore consentManager) {
        // References are stored as given, with no null checks, so a null argument reaches
        // applyConfig unchanged.
        this.configStore = configStore;
        this.settings = settings;
        this.bannerController = bannerController;
        this.interstitialController = interstitialController;
        this.rewardedController = rewardedController;
        this.nativeController = nativeController;
        this.appOpenController = appOpenController;
        this.sessionTracker = sessionTracker;
        this.frequencyCapper = frequencyCapper;
        this.placementResolver = placementResolver;
        this.consentManager = consentManager;
    }

    /**
     * Declared final, so a subclass cannot change how a config is applied.
     */
    @Override
    public final void accept(final AdsConfig adsConfig) {
        // Passes the collaborators in constructor order with the received config last. This method
        // returns nothing, so every effect of a config comes from applyConfig.
        AdsManager.applyConfig(configStore, settings, bannerController,
                interstitialController, rewardedController, nativeController,
                appOpenController, sessionTracker, frequencyCapper,
                placementResolver, consentManager, adsConfig);
    }
}
