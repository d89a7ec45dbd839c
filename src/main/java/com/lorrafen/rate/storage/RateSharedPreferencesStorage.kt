/*
 * Persists rate prompt counters and flags in a named SharedPreferences file and decides from them
 * whether a prompt is due. Each property reads or writes its own key directly, with no in-memory
 * caching. Writing viewCount also records the current rateCount as the last impression, and
 * shouldShowRate uses that value as the base of its interval schedule.
 */
package com.lorrafen.rate.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.extensions.getPreferences
import com.lorrafen.rate.config.RateConfig
import com.lorrafen.rate.log.RateLog

internal class RateSharedPreferencesStorage(context: Context) : RateStorage {

    private val preferences: SharedPreferences = context.getPreferences("com.lorrafen.ads.SETTINGS")

    override var rateCount: Int
        get() = preferences.getInt(RATE_COUNT, 0)
        set(count) = preferences.edit {
            putInt(RATE_COUNT, count)
        }

    override var rateDisabled: Boolean
        get() = preferences.getBoolean(RATE_IS_DISABLED, false)
        set(disabled) = preferences.edit {
            putBoolean(RATE_IS_DISABLED, disabled)
        }

    /**
     * Amount of rate dialog views
     */
    override var viewCount: Int
        get() = preferences.getInt(VIEW_COUNT, 0)
        set(count) = preferences.edit {
            putInt(VIEW_COUNT, count)
            // Stores the rateCount at the time of this view, so the caller must increment
            // rateCount first, as RateModule does.
            putInt(LAST_DIALOG_IMPRESSION, rateCount)
        }

    val isRated: Boolean
        get() = preferences.getBoolean(IS_RATED, false)

    private val lastDialogImpression: Int
        get() = preferences.getInt(LAST_DIALOG_IMPRESSION, -1)


    override fun setRated(value: Boolean) {
        preferences.edit { putBoolean(IS_RATED, value) }
    }

    override fun shouldShowRate(rateConfig: RateConfig): Boolean {

        val start = rateConfig.start
        val frequency = rateConfig.interval

        // start and frequency must both be positive
        if (frequency <= 0 || start <= 0) {
            RateLog.fine("Rate dialog cannot be shown: invalid config: $rateConfig")
            return false
        }

        if (isRated) {
            RateLog.fine("Rate dialog cannot be shown: already rated")
            return false
        }

        // Limit
        if (viewCount >= rateConfig.limit) {
            RateLog.fine("Rate dialog cannot be shown: limit reached")
            // Side effect: this persists rateDisabled, so later calls stop at RateModule's
            // rateDisabled check.
            rateDisabled = true
            return false
        }

        val rateCount = rateCount

        // counting starts from the last impression, or from the configured start if none yet
        var lastImpression = lastDialogImpression

        // -1 is the default while no dialog has been shown yet, so the schedule counts from start.
        if (lastImpression == -1) {
            lastImpression = start
        }

        // Due when rateCount equals the base or is at least one interval past it. E.g. start 3,
        // interval 5: triggers 1 and 2 fail, and trigger 3 passes because 3 % 5 == 3 % 5. Once
        // shown at 3, the base is 3, so triggers 4 to 7 fail and trigger 8 passes because 8 - 3 >=
        // 5.
        return (rateCount - lastImpression >= frequency
                || rateCount % frequency == lastImpression % frequency && rateCount >= lastImpression)
    }

    companion object {
        private const val RATE_COUNT = "rate_count"
        private const val RATE_IS_DISABLED = "rate_is_disabled"
        private const val VIEW_COUNT = "rate_view_count"
        private const val IS_RATED = "is_rated"
        private const val LAST_DIALOG_IMPRESSION = "last_dialog_impression"
    }

}
