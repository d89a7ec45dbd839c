/*
 * Holds the setup screen's message text, URL and CCPA choice. The navigation actions share the
 * inherited resumed flag: each one acts only while the flag is set and then clears it, so one tap
 * makes one move. updateConsent starts clearing data, and continueSetup closes the screen once
 * that clearing completes.
 */
package com.lorrafen.consent.setup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrafen.consent.ConsentManager2
import com.lorrafen.consent.BrowserStrings
import com.lorrafen.consent.base.BaseConsentViewModel
import com.lorrafen.consent.legal.LegalRouter
import com.lorrafen.consent.setup.logging.EventLogger
import com.lorrafen.consent.ui.StringProvider
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import com.lorrafen.consent.state.ccpa.CcpaState
import com.lorrafen.extensions.isNotNullOrEmpty
import com.lorrafen.region.AppliesProvider
import com.lorrafen.region.Region
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class SetupViewModel(
    val url: String,
    private val consentManager: ConsentManager2,
    private val appliesProvider: AppliesProvider,
    private val openSupportAction: () -> Unit,
    private val clearDataAction: () -> Completable,
    navigator: LegalRouter,
    private val logger: EventLogger,
    private val resourceProvider: StringProvider
) : BaseConsentViewModel<LegalRouter>(navigator) {

    companion object {
        @JvmField
        val kClass = SetupViewModel::class
    }

    /**
     * Starts with the default message, so observers get a text before setText runs.
     */
    private val mutableText = MutableLiveData(getDefaultMessage())

    val text: LiveData<String> = mutableText

    val region: Region
        get() = appliesProvider.region

    private fun getDefaultMessage(): String {
        return resourceProvider.getString(BrowserStrings.setupDefaultText)
    }

    /**
     * The clearing of the user's data that the last privacy state update started; the screen
     * closes once it completes.
     */
    @Volatile
    private var dataCleared: Completable = Completable.complete()
    /**
     * Kept so that onCleared can dispose it and no close runs after the view model is cleared.
     */
    private var closing: Disposable? = null

    fun continueSetup() {
        if (resumed) {
            resumed = false
            // If no update has run, dataCleared is already complete and the close is just posted
            // to the main thread. Otherwise it waits for the cached clearing to finish without
            // starting it again.
            closing = dataCleared.observeOn(AndroidSchedulers.mainThread()).subscribe { navigator.close() }
        }
    }

    override fun onCleared() {
        closing?.dispose()
    }

    fun hasConsent(): Boolean {
        return consentManager.consentCache.state.isOptOut
    }

    fun logEvent(eventName: String, params: Map<String, String>) {
        logger.logEvent(eventName, params)
    }

    fun skipSetup() {
        if (resumed) {
            resumed = false
            navigator.back()
        }
    }

    fun onLinkClicked(link: String) {
        if (resumed) {
            resumed = false
            // A known link opens its mapped URL under a localized title, and any other link opens
            // as given with an empty title.
            LinkAction.findUrlAction(link)
                ?.let { action ->
                    navigator.openWebPage(resourceProvider.getString(action.titleResId), action.url)
                }
                ?: run {
                    navigator.openWebPage("", link)
                }
        }
    }

    fun openSupport() {
        openSupportAction.invoke()
    }

    fun updateConsent(status: String) {
        // Only the exact string on gives REJECTED; any other status gives ACCEPTED. With cache(),
        // the bare subscribe starts the clearing at once, and continueSetup later reuses its
        // result instead of running it twice.
        consentManager.consentCache.state = if (status == "on") CcpaState.REJECTED else CcpaState.ACCEPTED
        // The handler added through ConsentController runs after each update that the user makes.
        dataCleared = clearDataAction().cache().apply { subscribe() }
    }

    fun setText(test: String?) {
        // A null or empty argument, such as setText(""), falls back to the default message.
        mutableText.value = if (test.isNotNullOrEmpty()) test else getDefaultMessage()
    }
}
