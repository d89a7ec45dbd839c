/*
 * Turns a parsed config DTO into a LanviTecConfig, checking each campaign and dropping any that
 * fail. mapConfig builds two buckets, main and rewarded, through toCampaignBucket. That maps the
 * bucket's list through toCampaigns, and toCampaign sends each DTO to one of three builders by its
 * subtype. Each builder checks fields in a fixed order and throws on the first bad one, then
 * catches any Throwable, logs it and returns null, so one broken campaign never fails the whole
 * config. Rewarded mode sets start, interval and count to 0 and fixes a close timer instead.
 */
package com.lorrafen.lanvitec.config

import android.util.Patterns
import com.lorrafen.lanvitec.config.dto.CampaignDto
import com.lorrafen.lanvitec.config.dto.LanviTecConfigDto
import com.lorrafen.lanvitec.config.dto.DialogCampaignDto
import com.lorrafen.lanvitec.config.dto.HtmlCampaignDto
import com.lorrafen.lanvitec.config.dto.PlacementConfigDto
import com.lorrafen.lanvitec.config.dto.PlayableCampaignDto
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.CampaignBucket
import com.lorrafen.lanvitec.model.LanviTecConfig
import com.lorrafen.lanvitec.model.DialogCampaign
import com.lorrafen.lanvitec.model.PlayableCampaign
import com.lorrafen.lanvitec.model.WebCampaign
import com.lorrafen.promo.module.LanviTecModule

internal object CampaignMapper : ConfigMapper {

    /**
     * Keeps the receiver only when it is non-null and inside the inclusive range, otherwise gives
     * the default; with 1L..30L and 15L, a value of 45 or null gives 15 and 30 stays 30.
     */
    private fun Long?.validLongOrDefault(range: LongRange, default: Long): Long {
        return if (this != null && this in range) this else default
    }

    /**
     * Any other CampaignDto subtype maps to null and is dropped by toCampaigns with no log line.
     */
    private fun CampaignDto.toCampaign(rewarded: Boolean): Campaign? = when (this) {
        is DialogCampaignDto -> toDialogCampaign(rewarded)
        is PlayableCampaignDto -> toPlayableCampaign(rewarded)
        is HtmlCampaignDto -> toWebCampaign(rewarded)
        else -> null
    }

    // Invalid campaigns are dropped; of campaigns sharing an id only the first is kept.
    private fun List<CampaignDto>?.toCampaigns(rewarded: Boolean): List<Campaign> {
        // A null list gives an empty list, and source order is kept, so "first" means earliest in
        // the config. Duplicates are checked only after validation, so an invalid earlier entry
        // with id X does not block a later valid one with the same id.
        return this?.asSequence()
            ?.mapNotNull { it.toCampaign(rewarded) }
            ?.distinctBy { it.id }
            ?.toList()
            ?: emptyList()
    }

    private fun PlacementConfigDto?.toCampaignBucket(rewarded: Boolean): CampaignBucket {
        // The bucket is enabled only when enabled is exactly 1; a null DTO, 0 or 2 all give a
        // disabled bucket. Campaigns are still mapped when the bucket is disabled.
        return CampaignBucket(
            isEnabled = this?.enabled == 1,
            campaigns = this?.campaigns.toCampaigns(rewarded)
        )
    }

    private fun DialogCampaignDto.toDialogCampaign(rewarded: Boolean): DialogCampaign? {
        // Dialogs are rejected in the rewarded bucket before any field is checked, and a severe
        // log line is written.
        if (rewarded) {
            LanviTecModule.logSevere("Dialog Campaign can't be in rewarded campaigns, skipped")
            return null
        }

        return try {
            // The first field that fails throws, and its name goes into the logged message, so
            // only one problem is reported per campaign. start must be at least 2, so 1 is
            // rejected.
            val start = this.start?.takeIf { it >= 2 } ?: throw IllegalArgumentException("start is not valid")
            val id = promoId?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("id is not valid")
            val interval = this.interval?.takeIf { it >= 1 } ?: throw IllegalArgumentException("interval is not valid")
            val count = this.count?.takeIf { it >= 1 } ?: throw IllegalArgumentException("count is not valid")
            val appPackageName = this.appPackageName?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("appPackageName is not valid")
            // URLs must be non-empty and fully match Android's Patterns.WEB_URL; a partial match
            // is not enough.
            val clickUrl = this.clickUrl?.takeIf { it.isNotEmpty() && Patterns.WEB_URL.matcher(it).matches() } ?: throw IllegalArgumentException("clickUrl is not valid")
            val impressionUrl = this.impressionUrl?.takeIf { it.isNotEmpty() && Patterns.WEB_URL.matcher(it).matches() } ?: throw IllegalArgumentException("impressionUrl is not valid")
            val title = title?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("title is not valid")
            val message = message?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("message is not valid")
            val closeButtonText = closeBtn?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("closeButtonText is not valid")
            val actionButtonText = actionBtn?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("actionButtonText is not valid")

            DialogCampaign(
                start = start,
                id = id,
                interval = interval,
                count = count,
                appPackageName = appPackageName,
                clickUrl = clickUrl,
                impressionUrl = impressionUrl,
                title = title,
                message = message,
                closeButtonText = closeButtonText,
                actionButtonText = actionButtonText
            )
        } catch (e: Throwable) {
            // Any Throwable, including one thrown by the DialogCampaign constructor, ends here and
            // turns into a null result.
            LanviTecModule.logSevereWithThrowable("Dialog Campaign can't be created: ${e.message}", e)
            null
        }
    }

    private fun PlayableCampaignDto.toPlayableCampaign(rewarded: Boolean): PlayableCampaign? {
        return try {
            // For rewarded campaigns start is fixed at 0 and this.start is never read; otherwise
            // this.start must be at least 2.
            val start = if (rewarded) 0 else this.start?.takeIf { it >= 2 }
                ?: throw IllegalArgumentException("start is not valid")
            val id = promoId?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("id is not valid")
            // In rewarded mode interval and count are forced to 0 and the DTO values are never
            // read or checked. Otherwise each must be at least 1, so 0 or null throws.
            val interval = if (rewarded) 0 else this.interval?.takeIf { it >= 1 } ?: throw IllegalArgumentException("interval is not valid")
            val count = if (rewarded) 0 else this.count?.takeIf { it >= 1 } ?: throw IllegalArgumentException("count is not valid")
            val appPackageName = this.appPackageName?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("appPackageName is not valid")
            val clickUrl = this.clickUrl?.takeIf { it.isNotEmpty() && Patterns.WEB_URL.matcher(it).matches() } ?: throw IllegalArgumentException("clickUrl is not valid")
            val impressionUrl = this.impressionUrl?.takeIf { it.isNotEmpty() && Patterns.WEB_URL.matcher(it).matches() } ?: throw IllegalArgumentException("impressionUrl is not valid")
            val campaignUrl = campaignUrl?.takeIf { it.isNotEmpty() && Patterns.WEB_URL.matcher(it).matches() } ?: throw IllegalArgumentException("campaignUrl is not valid")
            // Only rewarded campaigns get a close timer: a value of 0, 31 or null becomes 15, and
            // 1 through 30 is kept. Non-rewarded campaigns always get 0.
            val closeTimer = if (rewarded) closeTimer.validLongOrDefault(1L..30L, 15L) else 0L

            PlayableCampaign(
                start = start,
                id = id,
                interval = interval,
                count = count,
                appPackageName = appPackageName,
                clickUrl = clickUrl,
                impressionUrl = impressionUrl,
                isRewarded = rewarded,
                campaignUrl = campaignUrl,
                closeTimerSeconds = closeTimer
            )
        } catch (e: Throwable) {
            LanviTecModule.logSevereWithThrowable("Playable Campaign can't be created: ${e.message}", e)
            null
        }
    }

    /**
     * Applies the same checks and rewarded rules as the playable builder, but builds a WebCampaign
     * from an HTML DTO.
     */
    private fun HtmlCampaignDto.toWebCampaign(rewarded: Boolean): WebCampaign? {
        return try {
            val start = if (rewarded) 0 else this.start?.takeIf { it >= 2 }
                ?: throw IllegalArgumentException("start is not valid")
            val id = promoId?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("id is not valid")
            val interval = if (rewarded) 0 else this.interval?.takeIf { it >= 1 } ?: throw IllegalArgumentException("interval is not valid")
            val count = if (rewarded) 0 else this.count?.takeIf { it >= 1 } ?: throw IllegalArgumentException("count is not valid")
            val appPackageName = this.appPackageName?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("appPackageName is not valid")
            val clickUrl = this.clickUrl?.takeIf { it.isNotEmpty() && Patterns.WEB_URL.matcher(it).matches() } ?: throw IllegalArgumentException("clickUrl is not valid")
            val impressionUrl = this.impressionUrl?.takeIf { it.isNotEmpty() && Patterns.WEB_URL.matcher(it).matches() } ?: throw IllegalArgumentException("impresssionUrl is not valid")
            val campaignUrl = campaignUrl?.takeIf { it.isNotEmpty() && Patterns.WEB_URL.matcher(it).matches() } ?: throw IllegalArgumentException("campaignUrl is not valid")
            val closeTimer = if (rewarded) closeTimer.validLongOrDefault(1L..30L, 15L) else 0L
            WebCampaign(
                start = start,
                id = id,
                interval = interval,
                count = count,
                appPackageName = appPackageName,
                clickUrl = clickUrl,
                impressionUrl = impressionUrl,
                isRewarded = rewarded,
                campaignUrl = campaignUrl,
                closeTimerSeconds = closeTimer
            )
        } catch (e: Throwable) {
            LanviTecModule.logSevereWithThrowable("Web Campaign can't be created: ${e.message}", e)
            null
        }
    }

    /**
     * This is the entry point. The main bucket is mapped as non-rewarded and the rewarded bucket
     * as rewarded, so dialog campaigns can only survive in main. The thresholds default to 5 and 0
     * when absent, and present values are used without range checks.
     */
    override fun mapConfig(dto: LanviTecConfigDto): LanviTecConfig {
        return LanviTecConfig(
            mainConfig = dto.main.toCampaignBucket(false),
            rewardedConfig = dto.rewarded.toCampaignBucket(true),
            cacheErrorAnalyticsThreshold = dto.cacheErrorAnalyticsThreshold ?: 5,
            cacheErrorSkipThreshold = dto.cacheErrorSkipThreshold ?: 0
        )
    }
}
