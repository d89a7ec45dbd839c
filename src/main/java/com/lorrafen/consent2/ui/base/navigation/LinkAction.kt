package com.lorrafen.consent2.ui.base.navigation

import com.lorrafen.consent.R
import com.lorrafen.consent.log.ConsentLog

internal sealed class LinkAction {

    internal sealed class ScreenAction : LinkAction() {
        object open_option_screen : ScreenAction()
    }

    internal sealed class UrlAction(val titleResId: Int, val url: String) : LinkAction() {
        object open_terms_url : UrlAction(R.string.ez_consent_terms_title, "https://app.example/terms.no-nav")
        object open_privacy_url : UrlAction(R.string.ez_consent_privacy_title, "https://app.example/privacy.no-nav")
        object open_ads_privacy_url : UrlAction(R.string.ez_consent_privacy_title, "https://app.example/privacy.no-nav#appendix_a")
        object open_tcf_url : UrlAction(R.string.ez_consent_tcf_title, "https://iabeurope.eu/tcf-2-0/")
    }

    // The action name is the simple class name of the action object
    val action: String get() = this::class.java.simpleName

    internal companion object {

        /**
         * The replace call below removes every occurrence of this text, not only a leading prefix.
         */
        private const val actionScheme = "action://"

        fun findAction(url: String?): LinkAction? {
            val action = url?.replace(actionScheme, "")
            return when (action) {
                UrlAction.open_terms_url.action -> UrlAction.open_terms_url
                UrlAction.open_privacy_url.action -> UrlAction.open_privacy_url
                UrlAction.open_ads_privacy_url.action -> UrlAction.open_ads_privacy_url
                UrlAction.open_tcf_url.action -> UrlAction.open_tcf_url
                ScreenAction.open_option_screen.action -> ScreenAction.open_option_screen
                else -> {
                    ConsentLog.logger.warning("[LinkAction] action=$url should be implemented")
                    null
                }
            }
        }

        /**
         * Matches the whole URL string exactly, so the ads privacy link matches only with its
         * fragment part. Unknown or null URLs return null.
         */
        fun findUrlAction(url: String?): UrlAction? = when (url) {
            UrlAction.open_privacy_url.url -> UrlAction.open_privacy_url
            UrlAction.open_terms_url.url -> UrlAction.open_terms_url
            UrlAction.open_ads_privacy_url.url, UrlAction.open_tcf_url.url -> UrlAction.open_ads_privacy_url
            else -> null
        }
    }
}
