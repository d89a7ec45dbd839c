/*
 * Keeps its own backstack of screen classes and their arguments next to the Navigator that
 * actually shows the fragments. After each navigation it logs an impression for whichever screen
 * is on top. Open methods push an entry and then execute an OpenFragment command. handleBack
 * either pops an entry and executes BackCommand, or emits on the close subject when no more than
 * one entry remains. push adds to the front of the deque, so the first element is the top. The
 * consent request screen, once pushed down, sits at the last position, and setConsentRequestPage
 * replaces it in place rather than pushing a new one.
 */
package com.lorrafen.consent2.ui.consent.navigation

import androidx.fragment.app.Fragment
import com.lorrafen.consent.abtest.UiVariant
import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.consent.partners.ui.PartnersFragment
import com.lorrafen.adprefs.AdPrefsFragment as AdPreferencesFragment
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreFragment
import com.lorrafen.browser.BrowserFragment
import com.lorrafen.consent.request.BaseConsentRequestFragment
import com.lorrafen.consent.request.ConsentPage
import com.lorrafen.consent.request.ConsentRequestFragment
import com.lorrafen.consent.request.ConsentRequestFragment2
import com.lorrafen.consent.setup.ConsentWebFragment
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.base.navigation.BackPressListener
import com.lorrafen.consent2.ui.base.navigation.NavigationCommand
import com.lorrafen.consent2.ui.base.navigation.NavigationCommand.BackCommand
import com.lorrafen.consent2.ui.base.navigation.NavigationCommand.OpenFragment
import com.lorrafen.consent2.ui.base.navigation.Navigator
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.ArrayDeque
import kotlin.reflect.KClass

/**
 * ConsentNavigator is responsible for navigation inside consent UI.
 * Holds navigation backstack for all screens from consent UI.
 */
internal class ConsentNavigatorImpl(
    private val navigator: Navigator,
    private val logger: ConsentLogger
) : ConsentNavigator {

    /**
     * Contains screens and their args
     */
    private val backStack: ArrayDeque<Pair<KClass<out Fragment>, Any?>> = ArrayDeque()
    /**
     * A PublishSubject, so subscribers get only the close signals emitted after they subscribe. It
     * is emitted by handleBack at the root and by closeGroup.
     */
    private val closeSubject: Subject<Unit> = PublishSubject.create()

    /**
     * Navigate to fragment with provided configuration.
     */
    private fun navigate(command: NavigationCommand) {
        // The command runs first and the top entry is read afterwards. Callers must update
        // backStack before calling, or the wrong screen's impression is logged.
        navigator.execute(command)
        backStack.peek()?.let { (fragment, params) ->
            logFragmentImpression(fragment, params)
        }
    }

    /**
     * Matches exact classes only. PurposeLearnMoreFragment maps to null, which never equals a
     * requested group, so it stops closeGroup's loop and blocks its clear-all branch.
     */
    private fun groupOf(fragmentClass: KClass<out Fragment>): ConsentCloseGroup? = when (fragmentClass) {
        BaseConsentRequestFragment::class, AdPreferencesFragment::class, PartnersFragment::class -> ConsentCloseGroup.CONSENT
        ConsentWebFragment::class -> ConsentCloseGroup.PRIVACY_SETTINGS
        BrowserFragment::class -> ConsentCloseGroup.BROWSER
        else -> {
            ConsentLog.logger.warn("[ConsentNavigator] fragment impression wasn't handled, class=$fragmentClass")
            null
        }
    }

    /**
     * params holds the page's KClass, as stored by setConsentRequestPage. A page instance or any
     * other class only logs a warning.
     */
    private fun logConsentRequest(params: Any?) {
        when (params) {
            ConsentPage.TermsPage::class -> logger.logTermsImpression()
            ConsentPage.TermsOptionsPage::class -> logger.logTermsOptionsImpression()
            ConsentPage.AdsPage::class -> logger.logAdsImpression()
            else -> {
                ConsentLog.logger.warn("[ConsentNavigator] consent request fragment page wasn't handled, params=$params")
            }
        }
    }

    private fun logFragmentImpression(fragmentClass: KClass<out Fragment>, params: Any?) {
        when (fragmentClass) {
            BaseConsentRequestFragment::class -> logConsentRequest(params)
            ConsentWebFragment::class, BrowserFragment::class -> {
                // no impression event for these screens
            }
            AdPreferencesFragment::class -> logger.logAdsPreferencesImpression()
            PartnersFragment::class -> logger.logAdsPartnersImpression()
            PurposeLearnMoreFragment::class -> logger.logLearnMoreImpression()
            else -> {
                ConsentLog.logger.warn("[ConsentNavigator] fragment impression wasn't handled, class=$fragmentClass")
            }
        }
    }

    /**
     * Example: with [Partners, ConsentRequest], the top entry is popped, BackCommand runs and the
     * terms impression for the request page is logged again. With one entry or none, close is
     * emitted, false is returned and the stack is left unchanged.
     */
    override fun handleBack(): Boolean {
        if (backStack.size > 1) {
            backStack.pop()
            navigate(BackCommand)
            return true
        } else {
            closeSubject.onNext(Unit)
            return false
        }
    }

    override fun showAdsPreferences() {
        val navigationCommand = OpenFragment(AdPreferencesFragment::class)
        // The backstack stores null arguments. Fragment arguments travel only in the command, and
        // the impression logic needs none.
        backStack.push(navigationCommand.screen to null)
        navigate(navigationCommand)
    }

    override fun openBrowser(title: String, url: String) {
        val navigationCommand =
            OpenFragment(BrowserFragment::class, BrowserFragment.createArguments(url, title))
        backStack.push(navigationCommand.screen to null)
        navigate(navigationCommand)
    }

    /**
     * Only empties the backstack. It executes no navigator command and emits no close signal.
     */
    override fun clear() {
        backStack.clear()
    }

    /**
     * Executes no navigator command. It only records which page the request screen shows and logs
     * that page's impression when the screen is visible.
     */
    override fun setConsentRequestPage(page: ConsentPage) {
        if (backStack.isEmpty()) {
            backStack.addFirst(BaseConsentRequestFragment::class to page::class)
            logFragmentImpression(BaseConsentRequestFragment::class, page::class)
        } else {
            val firstScreen = backStack.peekFirst()

            if (firstScreen?.first == BaseConsentRequestFragment::class) {
                backStack.removeFirst()
                backStack.addFirst(BaseConsentRequestFragment::class to page::class)
                logFragmentImpression(BaseConsentRequestFragment::class, page::class)
            } else {
                val lastScreen = backStack.peekLast()
                if (lastScreen?.first == BaseConsentRequestFragment::class) {
                    // Here the request screen is at the bottom, under other screens, so the page
                    // is replaced without logging an impression.
                    ConsentLog.logger.warn("[ConsentNavigator] consent request fragment set while not being at the top of backstack. That situation normally should not happen, though backstack still will be in correct state.")

                    backStack.removeLast()

                    backStack.addLast(BaseConsentRequestFragment::class to page::class)
                } else {
                    ConsentLog.logger.error("[ConsentNavigator] consent request fragment is expected to be either at the top or bottom of backstack. Navigation request is skipped")
                }
            }
        }
    }

    /**
     * Navigate to purpose detail page
     */
    override fun openPurposeDetails(purposeData: PurposeData) {
        val navigationCommand = OpenFragment(
            PurposeLearnMoreFragment::class,
            PurposeLearnMoreFragment.createArguments(purposeData)
        )
        backStack.push(navigationCommand.screen to null)
        navigate(navigationCommand)
    }

    /**
     * Does not touch the backstack. navigate then logs the impression for whatever entry is on
     * top, which may be the page recorded earlier, or nothing if the stack is empty.
     */
    override fun showUiVariant(uiVariant: UiVariant) {
        val screen = when (uiVariant) {
            UiVariant.NATIVE -> ConsentRequestFragment2::class
            UiVariant.EASY_KIT -> ConsentRequestFragment::class
        }
        navigate(OpenFragment(screen))
    }

    override fun openPartners() {
        val navigationCommand = OpenFragment(PartnersFragment::class)
        backStack.push(navigationCommand.screen to null)
        navigate(navigationCommand)
    }

    override fun openPrivacySettings() {
        val navigationCommand = OpenFragment(ConsentWebFragment::class)
        backStack.push(navigationCommand.screen to null)
        navigate(navigationCommand)
    }

    override fun closeGroup(closeGroup: ConsentCloseGroup) {
        // all() is true on an empty stack, so an empty stack also clears and emits close. Example:
        // closing CONSENT with [Partners, AdPrefs, ConsentRequest] closes the whole UI.
        if (backStack.all { fragmentClass -> groupOf(fragmentClass.first) == closeGroup }) {
            backStack.clear()
            closeSubject.onNext(Unit)
        } else {
            // Example: closing BROWSER with [Browser, AdPrefs, ConsentRequest] pops Browser
            // through handleBack, then stops at AdPrefs, whose group is CONSENT.
            while (backStack.isNotEmpty()) {
                val group = backStack.peek()?.let { groupOf(it.first) }
                if (group == closeGroup) {
                    // handleBack does not pop when one entry remains. Without this break, the loop
                    // would never end.
                    if (!handleBack()) {
                        break
                    }
                } else {
                    break
                }
            }
        }
    }

    override fun handleBackClick() {
        val currentFragment = navigator.currentFragment
        // A BackPressListener fragment takes the click entirely, and this method then leaves the
        // backstack unchanged.
        if (currentFragment is BackPressListener) {
            ConsentLog.logger.debug("[ConsentNavigator] $currentFragment screen processed click BackPressed ")
            currentFragment.onBackPressed()
        } else {
            handleBack()
        }
    }

    /**
     * Returns the subject itself. Callers that go through the interface see only an Observable.
     */
    override fun closeEvents(): Subject<Unit> = closeSubject
}
