/*
 * Keeps a stack of the consent screens shown through the routing Navigator and reports an
 * analytics impression for whichever screen ends up on top. Each open method pushes the fragment
 * class and then calls showScreen, which navigates and logs the new top. goBack pops and navigates
 * back, or emits on the dismiss subject when at most one screen is left. closeGroup uses the group
 * of each stacked class either to dismiss everything or to pop only the top screens of one group.
 */
package consent.navigation

import android.content.Intent
import androidx.fragment.app.Fragment
import routing.Command
import routing.Navigator
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreFragment
import com.lorrafen.consent2.ui.adpreferences.purposes.PurposesFragment
import com.lorrafen.consent2.ui.browser.BrowserFragment
import com.lorrafen.consent2.ui.consentrequest.ads.ConsentAdsFragment
import com.lorrafen.consent2.ui.consentrequest.easy.ConsentEasyFragment
import com.lorrafen.consent2.ui.consentrequest.options.ConsentEasyOptionsFragment
import com.lorrafen.consent2.ui.privacysettings.PrivacySettingsFragment
import com.lorrafen.consent2.ui.consentrequest.ConsentPage
import pm.d_2
import pm.h_2
import consentlog.ConsentLogger
import java.util.ArrayDeque
import kotlin.reflect.KClass

internal class ConsentNavigatorImpl(
    private val navigator: Navigator,
    private val logger: ImpressionLogger
) : ConsentNavigator {

    /**
     * The top is the most recently opened screen; the second element of each pair is always pushed
     * as null, so only the class matters.
     */
    private val backStack = ArrayDeque<Pair<KClass<out Fragment>, Any?>>()
    private val dismissSubject: h_2<Unit> = d_2.T0()

    /**
     * The impression comes from the stack top after navigating, so callers must push or pop first;
     * with an empty stack nothing is logged.
     */
    private fun showScreen(command: Command) {
        navigator.navigate(command)
        backStack.peek()?.also { (fragmentClass, arguments) ->
            logImpression(fragmentClass, arguments)
        }
    }

    /**
     * Classes not listed, such as PurposeLearnMoreFragment, log a warning and give null, so they
     * never match any group in closeGroup.
     */
    private fun groupOf(fragment: KClass<out Fragment>): ConsentGroup? {
        return when {
            fragment in listOf(
                ConsentAdsFragment::class,
                ConsentEasyFragment::class,
                ConsentEasyOptionsFragment::class,
                PurposesFragment::class
            ).plus(PartnersFragment::class) -> ConsentGroup.CONSENT
            fragment == PrivacySettingsFragment::class -> ConsentGroup.PRIVACY_SETTINGS
            fragment == BrowserFragment::class -> ConsentGroup.BROWSER
            else -> {
                ConsentLogger.warning("[ConsentNavigator] consent group is not defined for class=$fragment")
                null
            }
        }
    }

    /**
     * Maps the visible fragment to one logger call; privacy settings and browser screens send
     * nothing, and unknown classes only log a warning.
     */
    private fun logImpression(fragment: KClass<out Fragment>, arguments: Any?) {
        when (fragment) {
            ConsentEasyFragment::class -> logger.termsImpression()
            ConsentEasyOptionsFragment::class -> logger.termsOptionsImpression()
            ConsentAdsFragment::class -> logger.adsImpression()
            PrivacySettingsFragment::class,
            BrowserFragment::class -> {
                // Ignore impressions
            }
            PurposesFragment::class -> logger.adsPreferencesImpression()
            PartnersFragment::class -> logger.adsPartnersImpression()
            PurposeLearnMoreFragment::class -> logger.adsLearnMoreImpression()
            else -> {
                ConsentLogger.warning("[ConsentNavigator] fragment impression wasn't handled, class=$fragment")
            }
        }
    }

    override fun openPurposes() {
        with(Command.Show(PurposesFragment::class)) {
            backStack.push(fragmentClass to null)
            showScreen(this)
        }
    }

    override fun openBrowser(title: String, url: String) {
        // Only the class goes on the stack; the url and title travel in the Command alone.
        val command = Command.Show(BrowserFragment::class, BrowserFragment.newInstance(url, title))
        backStack.push(command.fragmentClass to null)
        showScreen(command)
    }

    override fun openConsentPage(page: ConsentPage) {
        val command = when (page) {
            ConsentPage.Ads -> Command.Show(ConsentAdsFragment::class)
            ConsentPage.EasyOptions -> Command.Show(ConsentEasyOptionsFragment::class)
            ConsentPage.Easy -> Command.Show(ConsentEasyFragment::class)
        }
        backStack.push(command.fragmentClass to null)
        showScreen(command)
    }

    override fun clear() {
        backStack.clear()
    }

    /**
     * The last screen is never popped: with one or zero entries the stack is left as is, Unit is
     * emitted for dismissal and false is returned. With two or more, the new top is shown again
     * via Command.Back and its impression logged.
     */
    override fun goBack(): Boolean {
        return if (backStack.size > 1) {
            backStack.pop()
            showScreen(Command.Back)
            true
        } else {
            getDismissSubject().onNext(Unit)
            false
        }
    }

    /**
     * Leaves the stack untouched, so the impression logged is that of whatever screen is already
     * on top.
     */
    override fun handleIntent(intent: Intent) {
        showScreen(Command.Launch(intent))
    }

    /**
     * An empty stack also passes the all check and just emits dismissal. Example: top to bottom
     * [BrowserFragment, PurposesFragment, ConsentAdsFragment] with BROWSER: not all entries match,
     * so the loop pops the browser through goBack, which shows PurposesFragment again and logs
     * adsPreferencesImpression, then stops because the top group is now CONSENT.
     */
    override fun closeGroup(closeGroup: ConsentGroup) {
        if (backStack.all { groupOf(it.first) == closeGroup }) {
            backStack.clear()
            getDismissSubject().onNext(Unit)
        } else {
            while (backStack.isNotEmpty()) {
                // Close this group if top fragment is in this group
                val topGroup = backStack.peek()?.let { groupOf(it.first) }
                if (topGroup == closeGroup) {
                    // OK just close
                    if (!goBack()) {
                        break
                    }
                } else {
                    // Another group, just exit
                    break
                }
            }
        }
    }

    override fun openPurposeLearnMore(purposeData: PurposeData) {
        val arguments = PurposeLearnMoreFragment.newInstance(purposeData)
        val command = Command.Show(PurposeLearnMoreFragment::class, arguments)
        backStack.push(command.fragmentClass to null)
        showScreen(command)
    }

    override fun openPartners() {
        with(Command.Show(PartnersFragment::class)) {
            backStack.push(fragmentClass to null)
            showScreen(this)
        }
    }

    override fun openPrivacySettings() {
        with(Command.Show(PrivacySettingsFragment::class)) {
            backStack.push(fragmentClass to null)
            showScreen(this)
        }
    }

    override fun getDismissSubject(): h_2<Unit> {
        return dismissSubject
    }
}
