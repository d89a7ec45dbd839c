/*
 * Runs a multi-page consent flow. It holds the current ConsentPage in LiveData and under the
 * "screenName" key of the SavedStateHandle, follows the consent manager's event stream to open
 * pages or close, and turns user clicks into consent updates. A click that changes consent, such
 * as Accept on TermsPage, clears isResumed and calls refreshConsent or resetConsent. The manager's
 * next event then reaches the collector, which sets isResumed again and opens the next page or
 * closes. showScreen sets LiveData.value, which must run on the main thread, as viewModelScope
 * does by default.
 */
package com.lorrafen.consent.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import com.lorrafen.consent.ConsentRequestState
import com.lorrafen.consent.ConsentManager2
import com.lorrafen.consent.base.BaseConsentViewModel
import com.lorrafen.consent.ccpa.CcpaStatus
import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.gdpr2.GdprActions
import com.lorrafen.consent.navigation.PageNavigation
import com.lorrafen.consent.ui.StringProvider
import com.lorrafen.consent.log.ConsentLog
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

/**
 * The navigator goes to the base class and is fetched through requireNavigator. The saved-state
 * handle keeps the page key, so the page can be restored when the process is recreated.
 */
internal class ConsentRequestViewModel(
    navigator: PageNavigation,
    private val consentManager: ConsentManager2,
    private val consentLogger: GdprActions,
    private val resourceProvider: StringProvider,
    private val savedStateHandle: SavedStateHandle
) : BaseConsentViewModel<PageNavigation>(navigator) {

    private val mutableState = MutableLiveData<ConsentPage>()

    /**
     * Read-only view of mutableState. It stays null until a page is restored or the first event
     * opens one, and until then every click handler only logs and returns.
     */
    val state: LiveData<ConsentPage> = mutableState

    init {
        // If no page matches the saved key, state stays unset and the collector below skips no
        // event.
        val lastScreen: ConsentPage? = ConsentPage.findByKey(savedStateHandle.get<String>("screenName"))
        if (lastScreen != null) {
            mutableState.value = lastScreen
        }
        // Collection runs until viewModelScope is cancelled when the ViewModel is cleared; asFlow
        // turns the Rx observable into a Flow.
        viewModelScope.launch {
            // A restored screen is already shown, so the first emitted state is skipped
            consentManager.observeConsentEvents()
                .skip(if (lastScreen != null) 1 else 0)
                .asFlow()
                .collect {
                    // Events other than these three cause no action.
                    when (it) {
                        ConsentRequestState.SHOW_EASY_CONSENT -> {
                            // The flag is set before the check so an event reopens the guard a
                            // click cleared. For example, Accept on TermsPage sets it false, and
                            // SHOW_ADS_CONSENT still opens AdsPage.
                            isResumed = true
                            if (isResumed) {
                                showScreen(ConsentPage.TermsPage, requireNavigator())
                            }
                        }
                        ConsentRequestState.SHOW_ADS_CONSENT -> {
                            isResumed = true
                            if (isResumed) {
                                showScreen(ConsentPage.AdsPage, requireNavigator())
                            }
                        }
                        ConsentRequestState.FINISH -> {
                            isResumed = true
                            if (isResumed) {
                                // Cleared before close so that clicks arriving while the UI closes
                                // do nothing.
                                isResumed = false
                                requireNavigator().close()
                            }
                        }
                    }
                }
        }
    }

    fun onLinkClick(actionString: String?) {
        // Without a current page there is nothing to act on, so the click is logged and dropped.
        val page: ConsentPage = state.value ?: run {
            ConsentLog.logger.warn("[ConsentRequestViewModel] $state is empty")
            return
        }

        // An action string with no matching LinkAction is logged and ignored.
        val linkAction: LinkAction = LinkAction.findAction(actionString) ?: run {
            ConsentLog.logger.warn("[ConsentRequestViewModel] action=$actionString should be implemented")
            return
        }

        when (linkAction) {
            is LinkAction.UrlAction -> {
                // Clearing the guard makes repeated taps open the link only once until isResumed
                // is set true again.
                if (isResumed) {
                    isResumed = false
                    val navigator: PageNavigation = requireNavigator()
                    // The click is logged with the current page's key before the link opens.
                    consentLogger.onLinkClick(linkAction.url, page.key)
                    navigator.openLink(resourceProvider.getString(linkAction.titleResId), linkAction.url)
                }
            }
            is LinkAction.ScreenAction -> {
                // Only TermsPage handles a ScreenAction, by opening TermsOptionsPage. The guard is
                // not cleared because this only switches pages.
                when (page) {
                    is ConsentPage.TermsPage -> {
                        if (isResumed) {
                            showScreen(ConsentPage.TermsOptionsPage, requireNavigator())
                        }
                    }
                    else -> {
                        ConsentLog.logger.warn("[ConsentRequestViewModel]" +
                                " options click for page=$page should be implemented")
                    }
                }
            }
        }
    }

    fun onMessageClick() {
        val page: ConsentPage = state.value ?: run {
            ConsentLog.logger.warn("[ConsentRequestViewModel]" +
                    " $state is empty")
            return
        }

        // Only AdsPage handles the message click: the flow ends without ads consent, through
        // FINISH as after Accept, so the initial check passes and the collector closes the UI.
        when (page) {
            is ConsentPage.AdsPage -> {
                // One-shot: the guard stays false until the collector receives the next event.
                if (isResumed) {
                    isResumed = false
                    consentManager.resetConsent()
                }
            }
            else -> {
                ConsentLog.logger.warn("[ConsentRequestViewModel]" +
                        " message action click for page=$page should be implemented")
            }
        }
    }

    fun onBackClick() {
        val page: ConsentPage = state.value ?: run {
            ConsentLog.logger.warn("[ConsentRequestViewModel]" +
                    " $state is empty")
            return
        }

        // Back on TermsOptionsPage returns to TermsPage; on any other page this handler does
        // nothing.
        when (page) {
            is ConsentPage.TermsOptionsPage -> {
                if (isResumed) {
                    showScreen(ConsentPage.TermsPage, requireNavigator())
                }
            }
            else -> {}
        }
    }

    fun onAcceptClick() {
        val page: ConsentPage = state.value ?: run {
            ConsentLog.logger.warn("[ConsentRequestViewModel]" +
                    " $state is empty")
            return
        }

        when (page) {
            is ConsentPage.TermsPage -> {
                if (isResumed) {
                    // The guard stays false until the manager emits again, so double taps accept
                    // only once.
                    isResumed = false
                    val navigator: PageNavigation = requireNavigator()
                    consentLogger.acceptTerms()

                    // The CCPA state is written to the config before refreshConsent so the refresh
                    // sees ACCEPTED.
                    val consentConfig = consentManager.consentConfig
                    consentConfig.state = CcpaStatus.ACCEPTED
                    consentManager.refreshConsent()
                }
            }
            is ConsentPage.TermsOptionsPage -> {
                // Accept on the options page only returns to TermsPage, where the terms still have
                // to be accepted.
                if (isResumed) {
                    showScreen(ConsentPage.TermsPage, requireNavigator())
                }
            }

            is ConsentPage.AdsPage -> {
                if (isResumed) {
                    isResumed = false
                    val navigator: PageNavigation = requireNavigator()
                    consentLogger.acceptAds()
                    // The GDPR region state is recorded as ACCEPTED before resetConsent. The
                    // message-click path calls resetConsent without this update.
                    consentManager.regionState.updateConsent(GdprStatus.ACCEPTED)
                    consentManager.resetConsent()
                }
            }
        }
    }

    /**
     * State, saved key and navigation are updated in this order, so a restore after recreation
     * shows the page that was last opened.
     */
    private fun showScreen(page: ConsentPage, navigator: PageNavigation) {
        mutableState.value = page
        // This is the same key that init reads to restore the page.
        savedStateHandle.set("screenName", page.key)
        navigator.openPage(page)
    }

}
