/*
 * Describes, as nested Kotlin data classes, the per-network JSON configuration that Gson reads
 * using the serialized names in each annotation. Each top-level property maps one network key to
 * its own DTO. Every property at every level is nullable with a null default, so a key missing
 * from the JSON leaves that value null instead of failing. The four nested DalvaVelConfigDto
 * classes implement PriceConfig through the same six banner, inter and rewarded step and priority
 * keys, while each keeps its own ad unit, placement or instance maps.
 */
package ads.config

import com.google.gson.annotations.SerializedName
import java.util.NavigableMap
import java.util.SortedMap

/**
 * Networks configuration.
 */
data class NetworksConfigDto(
    @SerializedName("applovinmax")
    val maxConfig: MaxConfigDto? = null,
    @SerializedName("amazonhb")
    val amazonConfig: AmazonConfigDto? = null,
    @SerializedName("admob")
    val adMobConfig: AdMobConfigDto? = null,
    @SerializedName("bidmachine")
    val bidMachineConfig: BidMachineConfigDto? = null,
    @SerializedName("unityads")
    val unityConfig: UnityConfigDto? = null,
    @SerializedName("ironsource")
    val ironSourceConfig: IronSourceConfigDto? = null
) {
    /**
     * isCreativeDebuggerEnabled is an Int rather than a Boolean, so Gson expects a JSON number
     * there, not true or false.
     */
    data class MaxConfigDto(
        @SerializedName("mediator")
        val mediatorConfig: MediatorConfigDto? = null,
        @SerializedName("creative_debugger_enabled")
        val isCreativeDebuggerEnabled: Int? = null
    ) {
        /**
         * Holds one ad unit id per format, plus a string map of extra parameters and a set of
         * disabled network names for each format. Gson fills Set fields with a hash-based set, so
         * a name repeated in the JSON array is kept only once.
         */
        data class MediatorConfigDto(
            @SerializedName("banner_adunit")
            val bannerAdUnitId: String? = null,
            @SerializedName("inter_adunit")
            val interAdUnitId: String? = null,
            @SerializedName("rewarded_adunit")
            val rewardedAdUnitId: String? = null,
            @SerializedName("sdk_extra_params")
            val sdkExtraParams: Map<String, String>? = null,
            @SerializedName("banner_extra_params")
            val bannerExtraParams: Map<String, String>? = null,
            @SerializedName("inter_extra_params")
            val interExtraParams: Map<String, String>? = null,
            @SerializedName("rewarded_extra_params")
            val rewardedExtraParams: Map<String, String>? = null,
            @SerializedName("banner_disabled_networks")
            val bannerDisabledNetworks: Set<String>? = null,
            @SerializedName("inter_disabled_networks")
            val interDisabledNetworks: Set<String>? = null,
            @SerializedName("rewarded_disabled_networks")
            val rewardedDisabledNetworks: Set<String>? = null
        )
    }

    /**
     * The nested "applovinmax" key reuses the top-level key name but is read as
     * AmazonMaxConfigDto, which holds only slot UUIDs, not as MaxConfigDto.
     */
    data class AmazonConfigDto(
        @SerializedName("appkey")
        val appKey: String? = null,
        @SerializedName("applovinmax")
        val maxConfig: AmazonMaxConfigDto? = null
    ) {
        /**
         * Interstitial has two slot UUIDs, a plain one and a video one, while banner and rewarded
         * have one each.
         */
        data class AmazonMaxConfigDto(
            @SerializedName("banner_slot_uuid")
            val bannerSlotUuid: String? = null,
            @SerializedName("inter_slot_uuid")
            val interstitialSlotUuid: String? = null,
            @SerializedName("inter_video_slot_uuid")
            val interstitialVideoSlotUuid: String? = null,
            @SerializedName("rewarded_slot_uuid")
            val rewardedSlotUuid: String? = null
        )
    }

    /**
     * Carries only the shared step and priority values, with no ad unit or placement map.
     */
    data class BidMachineConfigDto(
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {
        /**
         * Each of the six properties overrides a PriceConfig member, and a missing key leaves that
         * override null, so code reading through PriceConfig must allow for null.
         */
        data class DalvaVelConfigDto(
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null
        ) : PriceConfig
    }

    data class AdMobConfigDto(
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {
        /**
         * For the price-keyed maps, Gson parses each JSON object key as a Double and stores the
         * entries in a TreeMap, so they iterate in ascending numeric order. For example, keys
         * "2.5", "0.5" and "10" come out as 0.5, 2.5, 10.0, not in string order. Keys that parse
         * to the same Double, such as "1" and "1.0", count as duplicates and make Gson fail, as
         * does a key that is not a number.
         */
        data class DalvaVelConfigDto(
            @SerializedName("banner_adunits")
            val bannerAdUnitIds: SortedMap<Double, String>? = null,
            @SerializedName("banner_native_adunits")
            val bannerNativeAdUnitIds: SortedMap<Double, String>? = null,
            @SerializedName("banner_native_template")
            val bannerNativeTemplate: String? = null,
            @SerializedName("banner_native_smart")
            val bannerNativeSmart: Int? = null,
            @SerializedName("inter_adunits")
            val interstitialAdUnitIds: SortedMap<Double, String>? = null,
            @SerializedName("rewarded_adunits")
            val rewardedAdUnitIds: SortedMap<Double, String>? = null,
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null
        ) : PriceConfig
    }

    /**
     * game_id sits beside the dalvavel block, not inside it.
     */
    data class UnityConfigDto(
        @SerializedName("game_id")
        val gameId: String? = null,
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {
        /**
         * NavigableMap adds nearest-key lookups over the SortedMap used for AdMob: floorEntry(1.7)
         * on keys 1.0 and 2.0 returns the 1.0 entry. Keys follow the same Double parsing and
         * duplicate rule as the AdMob maps.
         */
        data class DalvaVelConfigDto(
            @SerializedName("inter_placements")
            val interstitialPlacements: NavigableMap<Double, String>? = null,
            @SerializedName("rewarded_placements")
            val rewardedPlacements: NavigableMap<Double, String>? = null,
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null
        ) : PriceConfig
    }

    /**
     * The key here is spelled "app_key" with an underscore, unlike Amazon's "appkey", so the two
     * cannot share one JSON name.
     */
    data class IronSourceConfigDto(
        @SerializedName("app_key")
        val appKey: String? = null,
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {
        /**
         * The instance id maps mirror the Unity placement maps, with ascending Double keys. As
         * with Unity, banner has a step and a priority but no instance id map.
         */
        data class DalvaVelConfigDto(
            @SerializedName("inter_instance_ids")
            val interstitialInstanceIds: NavigableMap<Double, String>? = null,
            @SerializedName("rewarded_instance_ids")
            val rewardedInstanceIds: NavigableMap<Double, String>? = null,
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null
        ) : PriceConfig
    }
}
