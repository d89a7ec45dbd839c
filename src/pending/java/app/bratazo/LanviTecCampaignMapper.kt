/*
 * Converts a raw LanviTecConfigDto into a LanviTecConfig, validating each campaign and dropping
 * the ones that fail. map builds a main and a rewarded placement through mapCampaignGroup, which
 * maps the campaign list through mapCampaigns. mapCampaignDto then sends each entry, by its DTO
 * type, to the dialog, playable or web mapper. Those mappers throw on the first invalid field,
 * catch the exception themselves, log it and return null, so one bad campaign never aborts the
 * whole config. Missing or out-of-range numbers are replaced by defaults, not clamped.
 */
package app.bratazo

import android.util.Patterns
import app.privatra.CloseTimerConfig
import app.privatra.LanviTecConfigDto
import app.privatra.DialogPromoCampaign
import app.privatra.LegacyUrlPromoCampaign
import app.privatra.PlacementConfig
import app.privatra.PromoCampaign
import app.privatra.UrlPromoCampaign
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.CampaignCloseConfig
import com.lorrafen.lanvitec.model.DialogCampaign
import com.lorrafen.lanvitec.model.PlayableCampaign
import com.lorrafen.lanvitec.model.WebCampaign
import lanvitec.logging.LanviTecLog
import app.privatra.LanviTecConfig
import lanvitec.settings.PlacementSettings

/**
 * Stateless singleton. It is also the default mapper of LanviTecConfigRepository.
 */
internal object LanviTecCampaignMapper : LanviTecConfigMapper {

    /**
     * -- Utils --
     */

    private fun Int?.valueInRange(range: IntRange, default: Int): Int =
        if (this != null && this in range) this else default

    /**
     * Both overloads replace a null or out-of-range value with the default instead of clamping it.
     * For example, a closeTimer of 45 with range 1..30 and default 15 gives 15, not 30, and a
     * value of 0 also gives 15.
     */
    private fun Long?.valueInRange(range: LongRange, default: Long): Long =
        if (this != null && this in range) this else default

    /**
     * Any PromoCampaign subtype not listed here maps to null, so it disappears from the list just
     * like an invalid campaign.
     */
    private fun mapCampaignDto(campaignDto: PromoCampaign, isRewarded: Boolean): Campaign? {
        return when (campaignDto) {
            is DialogPromoCampaign -> mapDialogCampaign(campaignDto, isRewarded)
            is UrlPromoCampaign -> mapPlayableCampaign(campaignDto, isRewarded)
            is LegacyUrlPromoCampaign -> mapWebCampaign(campaignDto, isRewarded)
            else -> null
        }
    }

    /**
     * Map collection of campaigns from `PromoCampaign` to external `Campaign`.
     *
     * @param isRewarded - true if campaign rewarded.
     */
    private fun mapCampaigns(
        dto: List<PromoCampaign>?,
        isRewarded: Boolean,
    ): List<Campaign> {
        // A null list gives an empty list. Invalid campaigns are removed before deduplication. So
        // if the first entry with a given id fails validation, a later valid entry with that id
        // survives: [A(id=x, invalid), B(id=x, valid)] gives [B].
        return dto?.asSequence()
            ?.mapNotNull { mapCampaignDto(it, isRewarded) }
            ?.distinctBy { it.id } // keeps only the first campaign for each id
            ?.toList()
            ?: emptyList()
    }

    /**
     * A null DTO gives a disabled config with both timers at 0.
     */
    private fun mapCloseConfig(dto: CloseTimerConfig?): CampaignCloseConfig {
        // Only the value 1 enables the config; 0, 2 and null all disable it.
        val enabled = dto?.enabled == 1
        // A missing value, or one outside 0..30, becomes 0. For example, video 31 gives 0 and
        // video 30 stays 30.
        val video = dto?.video.valueInRange(0..30, 0)
        val endcard = dto?.endcard.valueInRange(0..30, 0)

        return CampaignCloseConfig(enabled, video, endcard)
    }

    /**
     * Map to external `PlacementSettings`.
     */
    private fun mapCampaignGroup(config: PlacementConfig?, isRewarded: Boolean): PlacementSettings {
        // A null config gives a disabled group with an empty campaign list, because both the flag
        // and mapCampaigns fall back.
        val enabledGroup = config?.enabled == 1
        val campaigns = mapCampaigns(config?.campaigns, isRewarded)
        return PlacementSettings(enabledGroup, campaigns)
    }

    /**
     * Map to external `DialogCampaign`.
     */
    private fun mapDialogCampaign(
        campaign: DialogPromoCampaign,
        isRewarded: Boolean,
    ): DialogCampaign? {
        // Not allowed
        if (isRewarded) {
            // Dialogs are allowed only in the main placement. In the rewarded list a dialog is
            // logged as a warning and dropped before any field is checked.
            LanviTecLog.warning("Dialog Campaign can't be in rewarded campaigns, skipped")
            return null
        }

        // Each field check throws IllegalArgumentException on failure. The catch below turns the
        // first failure into a logged null, so the fields after it are never checked.
        return try {
            // sessionStart must be at least 2; a value of 1 or null rejects the campaign.
            val start = campaign.sessionStart.let {
                if (it != null && it >= 2) it
                else throw IllegalArgumentException("start is not valid")
            }
            val id = campaign.promoId.let {
                if (!it.isNullOrEmpty()) it
                else throw IllegalArgumentException("id is not valid")
            }
            // sessionInterval and sessionCount must both be at least 1.
            val interval = campaign.sessionInterval.let {
                if (it != null && it >= 1) it
                else throw IllegalArgumentException("interval is not valid")
            }
            val count = campaign.sessionCount.let {
                if (it != null && it >= 1) it
                else throw IllegalArgumentException("count is not valid")
            }
            val packageName = campaign.packageName.let {
                if (!it.isNullOrEmpty()) it
                else throw IllegalArgumentException("appPackageName is not valid")
            }
            // Each URL must be non-empty and match Patterns.WEB_URL as a whole string; matching
            // only part of it is not enough.
            val clickUrl = campaign.clickUrl.let {
                if (!it.isNullOrEmpty() && Patterns.WEB_URL.matcher(it).matches()) it
                else throw IllegalArgumentException("clickUrl is not valid")
            }
            val impressionUrl = campaign.impressionUrl.let {
                if (!it.isNullOrEmpty() && Patterns.WEB_URL.matcher(it).matches()) it
                else throw IllegalArgumentException("impressionUrl is not valid")
            }

            // All four dialog texts are required. Only null and "" fail, so a string of spaces
            // passes.
            val title = campaign.title.let {
                if (!it.isNullOrEmpty()) it
                else throw IllegalArgumentException("title is not valid")
            }
            val message = campaign.message.let {
                if (!it.isNullOrEmpty()) it
                else throw IllegalArgumentException("message is not valid")
            }
            val closeButtonText = campaign.closeButtonText.let {
                if (!it.isNullOrEmpty()) it
                else throw IllegalArgumentException("closeButtonText is not valid")
            }
            val actionButtonText = campaign.actionButtonText.let {
                if (!it.isNullOrEmpty()) it
                else throw IllegalArgumentException("actionButtonText is not valid")
            }

            // The first seven arguments are positional, so their order must follow the
            // DialogCampaign constructor.
            DialogCampaign(
                start, id, interval, count, packageName, clickUrl, impressionUrl,
                title = title,
                message = message,
                closeButtonText = closeButtonText,
                actionButtonText = actionButtonText
            )
        } catch (e: Throwable) {
            // Any Throwable, not only the validation failures, ends up here and yields a null
            // campaign with its message logged.
            LanviTecLog.error("Dialog Campaign can't be created: ${e.message}", e)
            null
        }
    }

    /**
     * Map to external `PlayableCampaign`.
     */
    private fun mapPlayableCampaign(
        campaign: UrlPromoCampaign,
        isRewardedGroup: Boolean,
    ): PlayableCampaign? {
        // For rewarded groups, start, interval and count are forced to 0 and never read from the
        // DTO. For the main group they follow the dialog rules: start at least 2, interval and
        // count at least 1.
        return try {
            // Campaign for Rewarded ...
            val start = if (isRewardedGroup) 0 else {
                // Campaign for MainGroup
                campaign.sessionStart.let {
                    if (it != null && it >= 2) it
                    else throw IllegalArgumentException("start is not valid")
                }
            }

            val id = campaign.promoId.let {
                if (!it.isNullOrEmpty()) it
                else throw IllegalArgumentException("id is not valid")
            }

            val interval = if (isRewardedGroup) 0 else {
                // Campaign for MainGroup
                campaign.sessionInterval.let {
                    if (it != null && it >= 1) it
                    else throw IllegalArgumentException("interval is not valid")
                }
            }

            val count = if (isRewardedGroup) 0 else {
                // Campaign for MainGroup
                campaign.sessionCount.let {
                    if (it != null && it >= 1) it
                    else throw IllegalArgumentException("count is not valid")
                }
            }

            val packageName = campaign.packageName.let {
                if (!it.isNullOrEmpty()) it
                else throw IllegalArgumentException("appPackageName is not valid")
            }
            val clickUrl = campaign.clickUrl.let {
                if (!it.isNullOrEmpty() && Patterns.WEB_URL.matcher(it).matches()) it
                else throw IllegalArgumentException("clickUrl is not valid")
            }
            val impressionUrl = campaign.impressionUrl.let {
                if (!it.isNullOrEmpty() && Patterns.WEB_URL.matcher(it).matches()) it
                else throw IllegalArgumentException("impressionUrl is not valid")
            }
            // Unlike dialogs, playable campaigns also require campaignUrl, checked the same way as
            // the other URLs.
            val campaignUrl = campaign.campaignUrl.let {
                if (!it.isNullOrEmpty() && Patterns.WEB_URL.matcher(it).matches()) it
                else throw IllegalArgumentException("campaignUrl is not valid")
            }

            // Only rewarded campaigns get a close timer. A missing or out-of-range value becomes
            // 15, so 0 gives 15 and 30 stays 30. Main campaigns always get 0.
            val closeTimer = if (isRewardedGroup) {
                campaign.closeTimer.valueInRange(1L..30L, 15L)
            } else {
                //Absent for MainGroup
                0L
            }

            // Custom timers are mapped for both groups and never reject a campaign; bad values
            // just become 0.
            val config = mapCloseConfig(campaign.customCloseTimers)

            // isRewardedGroup is passed on, so the result carries the placement kind it was
            // validated for.
            PlayableCampaign(
                start, id, interval, count, packageName, clickUrl,
                impressionUrl, isRewardedGroup, campaignUrl, closeTimer, config
            )
        } catch (e: Throwable) {
            LanviTecLog.error("Playable Campaign can't be created: ${e.message}", e)
            null
        }
    }

    /**
     * Map to external `WebCampaign`.
     */
    private fun mapWebCampaign(
        campaign: LegacyUrlPromoCampaign,
        isRewardedGroup: Boolean,
    ): WebCampaign? {
        // Applies the same validation and defaults as mapPlayableCampaign, field for field; only
        // the input and output types differ. A rule changed in one mapper stays unchanged in the
        // other.
        return try {
            // Campaign for Rewarded ...
            val start = if (isRewardedGroup) 0 else {
                // Campaign for MainGroup
                campaign.sessionStart.let {
                    if (it != null && it >= 2) it
                    else throw IllegalArgumentException("start is not valid")
                }
            }

            val id = campaign.promoId.let {
                if (!it.isNullOrEmpty()) it
                else throw IllegalArgumentException("id is not valid")
            }

            val interval = if (isRewardedGroup) 0 else {
                // Campaign for MainGroup
                campaign.sessionInterval.let {
                    if (it != null && it >= 1) it
                    else throw IllegalArgumentException("interval is not valid")
                }
            }

            val count = if (isRewardedGroup) 0 else {
                // Campaign for MainGroup
                campaign.sessionCount.let {
                    if (it != null && it >= 1) it
                    else throw IllegalArgumentException("count is not valid")
                }
            }

            val packageName = campaign.packageName.let {
                if (!it.isNullOrEmpty()) it
                else throw IllegalArgumentException("appPackageName is not valid")
            }
            val clickUrl = campaign.clickUrl.let {
                if (!it.isNullOrEmpty() && Patterns.WEB_URL.matcher(it).matches()) it
                else throw IllegalArgumentException("clickUrl is not valid")
            }
            val impressionUrl = campaign.impressionUrl.let {
                if (!it.isNullOrEmpty() && Patterns.WEB_URL.matcher(it).matches()) it
                else throw IllegalArgumentException("impresssionUrl is not valid")
            }
            val campaignUrl = campaign.campaignUrl.let {
                if (!it.isNullOrEmpty() && Patterns.WEB_URL.matcher(it).matches()) it
                else throw IllegalArgumentException("campaignUrl is not valid")
            }

            val closeTimer = if (isRewardedGroup) {
                campaign.closeTimer.valueInRange(1L..30L, 15L)
            } else {
                //Absent for MainGroup
                0L
            }

            val config = mapCloseConfig(campaign.customCloseTimers)

            // Arguments are positional, in the same order as for PlayableCampaign.
            WebCampaign(
                start, id, interval, count, packageName, clickUrl,
                impressionUrl, isRewardedGroup, campaignUrl, closeTimer, config
            )
        } catch (e: Throwable) {
            LanviTecLog.error("Web Campaign can't be created: ${e.message}", e)
            null
        }
    }

    /**
     * The main list is mapped with non-rewarded rules and the rewarded list with rewarded rules.
     * Missing thresholds default to 5 for analytics and 0 for skipping; given values are taken as
     * they are, with no range check.
     */
    override fun map(dto: LanviTecConfigDto): LanviTecConfig = LanviTecConfig(
        mainPlacement = mapCampaignGroup(dto.mainConfig, false),
        rewardedPlacement = mapCampaignGroup(dto.rewardedConfig, true),
        cacheErrorAnalyticsThreshold = dto.cacheErrorAnalyticsThreshold ?: 5,
        cacheErrorSkipThreshold = dto.cacheErrorSkipThreshold ?: 0
    )
}
