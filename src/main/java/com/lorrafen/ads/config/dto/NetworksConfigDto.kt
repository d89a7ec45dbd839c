/*
 * Maps a JSON networks configuration onto nested, immutable data classes, with each
 * @SerializedName giving the JSON key that feeds a property. The top-level class holds one
 * optional section per network, and each section nests its own sub-sections. Every property is
 * nullable and defaults to null, so code reading any level must handle a missing section or key.
 * The nested DalvaVel types all implement RateConfig by overriding a step (Double) and a priority
 * (Int) for each of banner, inter and rewarded. Callers can therefore read those six values the
 * same way whichever network they come from. Their id tables are declared as SortedMap or
 * NavigableMap keyed by Double, so iteration follows ascending key order. Several flags, such as
 * "enabled" and the values of "partners_enabled", are carried as Int rather than Boolean.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName
import java.util.NavigableMap
import java.util.SortedMap

/**
 * Networks configuration.
 */
internal data class NetworksConfigDto(
    @SerializedName("mopub") val moPubConfig: MoPubConfigDto? = null,
    @SerializedName("amazon") val amazonConfig: AmazonConfigDto? = null,
    @SerializedName("admob") val adMobConfig: AdMobConfigDto? = null,
    @SerializedName("bidmachine") val bidMachineConfig: BidMachineConfigDto? = null,
    @SerializedName("facebook") val facebookConfig: FacebookConfigDto? = null,
    @SerializedName("pubnative") val pubNativeConfig: PubNativeConfigDto? = null,
    @SerializedName("smaato") val smaatoConfig: SmaatoConfigDto? = null,
    @SerializedName("inneractive") val inneractiveConfig: InneractiveConfigDto? = null,
    @SerializedName("unity") val unityConfig: UnityConfigDto? = null,
    @SerializedName("adcolony") val adColonyConfig: AdColonyConfigDto? = null
) {

    /**
     * MoPub networks configuration.
     */
    internal data class MoPubConfigDto(
        @SerializedName("banner_attempt_timeout") val bannerAttemptTimeoutSeconds: Long? = null,
        @SerializedName("inter_attempt_timeout") val interAttemptTimeoutSeconds: Long? = null,
        @SerializedName("rewarded_attempt_timeout") val rewardedAttemptTimeoutSeconds: Long? = null,
        @SerializedName("native_attempt_timeout") val nativeAttemptTimeoutSeconds: Long? = null,
        @SerializedName("partners_enabled") val partnersEnabled: Map<String, Int>? = null,
        @SerializedName("mediator") val mediatorConfig: MediatorConfigDto? = null
    ) {

        /**
         * Adunits for mediator configuration.
         */
        internal data class MediatorConfigDto(
            @SerializedName("banner_adunit") val bannerAdUnitId: String? = null,
            @SerializedName("inter_adunit") val interAdUnitId: String? = null,
            @SerializedName("rewarded_adunit") val rewardedAdUnitId: String? = null,
            @SerializedName("native_adunit") val nativeAdUnitId: String? = null
        )
    }

    /**
     * Amazon network configuration.
     */
    internal data class AmazonConfigDto(
        @SerializedName("appkey") val appKey: String? = null,
        @SerializedName("slots") val priceSlots: Map<String, Float>? = null,
        @SerializedName("prebid") val preBidConfig: AmazonPreBidConfigDto? = null
    ) {

        /**
         * Configuration for Amazon PreBid uuids.
         */
        internal data class AmazonPreBidConfigDto(
            @SerializedName("banner_slot_uuid") val bannerSlotUuid: String? = null,
            @SerializedName("inter_slot_uuid") val interstitialSlotUuid: String? = null,
            @SerializedName("rewarded_slot_uuid") val rewardedSlotUuid: String? = null
        )
    }

    /**
     * BidMachine network configuration.
     */
    internal data class BidMachineConfigDto(
        @SerializedName("criteo") val criteoConfig: CriteoBmConfigDto? = null,
        @SerializedName("adcolony") val adColonyConfig: AdColonyBmConfigDto? = null,
        @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {

        /**
         * BidMachine Criteo configuration.
         */
        internal data class CriteoBmConfigDto(
            @SerializedName("enabled") val isEnabled: Int? = null,
            @SerializedName("publisher_id") val publisherId: String? = null,
            @SerializedName("banner_adunit") val bannerAdUnitId: String? = null,
            @SerializedName("inter_static_port_adunit") val interStaticPortAdUnitId: String? = null,
            @SerializedName("inter_static_land_adunit") val interStaticLandAdUnitId: String? = null
        )

        /**
         * BidMachine AdColony configuration.
         */
        internal data class AdColonyBmConfigDto(
            @SerializedName("enabled") val isEnabled: Int? = null,
            @SerializedName("app_id") val appId: String? = null,
            @SerializedName("inter_zone_id") val interstitialZoneId: String? = null,
            @SerializedName("rewarded_zone_id") val rewardedZoneId: String? = null
        )

        /**
         * BidMachine configuration for DalvaVel.
         */
        internal data class DalvaVelConfigDto(
            @SerializedName("banner_step") override val bannerStep: Double? = null,
            @SerializedName("banner_priority") override val bannerPriority: Int? = null,
            @SerializedName("inter_step") override val interStep: Double? = null,
            @SerializedName("inter_priority") override val interPriority: Int? = null,
            @SerializedName("rewarded_step") override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority") override val rewardedPriority: Int? = null
        ) : RateConfig
    }

    /**
     * AdMob networks configuration.
     */
    internal data class AdMobConfigDto(
        @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {

        /**
         * DalvaVel configuration.
         */
        internal data class DalvaVelConfigDto(
            @SerializedName("banner_adunits") val bannerAdUnitIds: SortedMap<Double, String>? = null,
            @SerializedName("inter_adunits") val interstitialAdUnitIds: SortedMap<Double, String>? = null,
            @SerializedName("rewarded_adunits") val rewardedAdUnitIds: SortedMap<Double, String>? = null,
            @SerializedName("banner_step") override val bannerStep: Double? = null,
            @SerializedName("banner_priority") override val bannerPriority: Int? = null,
            @SerializedName("inter_step") override val interStep: Double? = null,
            @SerializedName("inter_priority") override val interPriority: Int? = null,
            @SerializedName("rewarded_step") override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority") override val rewardedPriority: Int? = null
        ) : RateConfig
    }

    /**
     * Facebook network configuration.
     */
    internal data class FacebookConfigDto(
        @SerializedName("app_id") val appId: String? = null,
        @SerializedName("prebid") val preBidConfig: PreBidConfigDto? = null,
    ) {

        /**
         * Facebook configuration for PreBid.
         */
        internal data class PreBidConfigDto(
            @SerializedName("banner_placement") val bannerPlacement: String? = null,
            @SerializedName("inter_placement") val interPlacement: String? = null,
            @SerializedName("rewarded_placement") val rewardedPlacement: String? = null,
        )
    }

    /**
     * PubNative network configuration.
     */
    internal data class PubNativeConfigDto(
        @SerializedName("prebid") val preBidConfig: PreBidConfigDto? = null
    ) {

        /**
         * PubNative configuration for PreBid.
         */
        internal data class PreBidConfigDto(
            @SerializedName("banner_zone_id") val bannerZoneId: String? = null
        )
    }

    /**
     * Smaato network configuration.
     */
    internal data class SmaatoConfigDto(
        @SerializedName("prebid") val preBidConfig: PreBidConfigDto? = null,
        @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {

        /**
         * Smaato configuration for PreBid.
         */
        internal data class PreBidConfigDto(
            @SerializedName("banner_adspace_id") val bannerAdSpaceId: String? = null
        )

        /**
         * Smaato configuration for DalvaVel.
         */
        internal data class DalvaVelConfigDto(
            @SerializedName("banner_adspace_ids") val bannerAdSpaceIds: NavigableMap<Double, String>? = null,
            @SerializedName("banner_step") override val bannerStep: Double? = null,
            @SerializedName("banner_priority") override val bannerPriority: Int? = null,
            @SerializedName("inter_step") override val interStep: Double? = null,
            @SerializedName("inter_priority") override val interPriority: Int? = null,
            @SerializedName("rewarded_step") override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority") override val rewardedPriority: Int? = null
        ) : RateConfig
    }

    /**
     * Inneractive network configuration.
     */
    internal data class InneractiveConfigDto(
        @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {

        /**
         * Inneractive configuration for DalvaVel.
         */
        internal data class DalvaVelConfigDto(
            @SerializedName("banner_spots") val bannerSpots: NavigableMap<Double, String>? = null,
            @SerializedName("inter_spots") val interstitialSpots: NavigableMap<Double, String>? = null,
            @SerializedName("banner_step") override val bannerStep: Double? = null,
            @SerializedName("banner_priority") override val bannerPriority: Int? = null,
            @SerializedName("inter_step") override val interStep: Double? = null,
            @SerializedName("inter_priority") override val interPriority: Int? = null,
            @SerializedName("rewarded_step") override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority") override val rewardedPriority: Int? = null
        ) : RateConfig
    }

    /**
     * Unity network configuration.
     */
    internal data class UnityConfigDto(
        @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {

        /**
         * Unity configuration for DalvaVel.
         */
        internal data class DalvaVelConfigDto(
            @SerializedName("inter_placements") val interstitialPlacements: NavigableMap<Double, String>? = null,
            @SerializedName("rewarded_placements") val rewardedPlacements: NavigableMap<Double, String>? = null,
            @SerializedName("banner_step") override val bannerStep: Double? = null,
            @SerializedName("banner_priority") override val bannerPriority: Int? = null,
            @SerializedName("inter_step") override val interStep: Double? = null,
            @SerializedName("inter_priority") override val interPriority: Int? = null,
            @SerializedName("rewarded_step") override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority") override val rewardedPriority: Int? = null
        ) : RateConfig
    }

    /**
     * Holds the AdColony section bound to the top-level "adcolony" key. Its JSON keys and field
     * types match AdColonyBmConfigDto, which sits under BidMachine, but the two are separate
     * types, so changing one does not change the other. isEnabled is an Int, so the JSON must
     * supply a number here, and a missing key leaves it null. The interstitial and rewarded zone
     * ids are independent nullable strings, so either one can be present without the other.
     */
    internal data class AdColonyConfigDto(
        @SerializedName("enabled") val isEnabled: Int? = null,
        @SerializedName("app_id") val appId: String? = null,
        @SerializedName("inter_zone_id") val interstitialZoneId: String? = null,
        @SerializedName("rewarded_zone_id") val rewardedZoneId: String? = null,
    )
}
