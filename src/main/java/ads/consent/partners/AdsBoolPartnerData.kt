package ads.consent.partners

import androidx.annotation.StringRes

/**
 * Represents boolean(non IAB) partner data
 *
 * @property name partner name
 * @property titleResId partner title string resource
 * @property descriptionResId partner description string resource
 * @property privacyPolicyUrl partner privacy policy web link
 */
internal data class AdsBoolPartnerData(
        val name: String,
        @StringRes val titleResId: Int,
        @StringRes val descriptionResId: Int,
        val privacyPolicyUrl: String
)
