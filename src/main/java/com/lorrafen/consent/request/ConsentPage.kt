/*
 * Describes the three consent screens as singleton pages, each holding string resource ids for an
 * optional title, a message, an optional action and a button, plus a string key. findByKey turns a
 * key back into its page object, and the two has flags let a view hide the title or action when
 * its id is null.
 */
package com.lorrafen.consent.request

import androidx.annotation.StringRes
import com.lorrafen.consent.BrowserStrings

internal sealed class ConsentPage(
    @StringRes val titleRes: Int?,
    @StringRes val messageRes: Int,
    @StringRes val actionRes: Int?,
    @StringRes val buttonRes: Int,
    val key: String
) {

    val hasAction get() = actionRes != null
    val hasTitle get() = titleRes != null

    companion object PageFactory {
        /**
         * A null or unrecognised key yields null rather than a default page.
         */
        fun findByKey(key: String?): ConsentPage? {
            return when (key) {
                TermsPage.key -> TermsPage
                TermsOptionsPage.key -> TermsOptionsPage
                AdsPage.key -> AdsPage
                else -> null
            }
        }
    }

    object TermsPage : ConsentPage(
        titleRes = BrowserStrings.termsTitle,
        messageRes = BrowserStrings.termsMessage,
        actionRes = null,
        buttonRes = BrowserStrings.acceptButton,
        "terms"
    )

    object TermsOptionsPage : ConsentPage(
        titleRes = null,
        messageRes = BrowserStrings.termsOptionsMessage,
        actionRes = null,
        buttonRes = BrowserStrings.termsOptionsButton,
        "terms_options"
    )

    object AdsPage : ConsentPage(
        titleRes = BrowserStrings.adsTitle,
        messageRes = BrowserStrings.adsMessage,
        actionRes = BrowserStrings.adsAction,
        buttonRes = BrowserStrings.acceptButton,
        "ads"
    )
}
