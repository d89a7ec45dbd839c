/*
 * Runs the consent screen flow for the given open mode. onStart first sets up a listener so that
 * every close event from the navigator clears it and signals finish, then branches on the mode.
 * NORMAL and UPDATE modes wait for the first consent event and either show the popup variant or
 * finish. The other listed modes open a settings page or a browser page. One-shot LiveData events
 * carry the chosen variant and the finish signal to the view, and all coroutines run in
 * viewModelScope.
 */
package com.lorrafen.consent2.ui.consent

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent.ConsentManager2
import com.lorrafen.consent.ConsentRequestState
import com.lorrafen.consent.abtest.UiVariant
import com.lorrafen.consent.base.SingleLiveEvent
import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.consent.ui.StringProvider
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigator
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await

internal class ConsentViewModel(
    private val navigator: ConsentNavigator,
    private val openMode: ConsentMode,
    private val consentManager: ConsentManager2,
    private val resourceProvider: StringProvider
) : ViewModel() {

    /**
     * Carries the popup variant chosen in subscribeToConsentNavigation to the view as a one-shot
     * event.
     */
    private val mutableConsentResult = SingleLiveEvent<UiVariant>()
    val consentResult: LiveData<UiVariant> = mutableConsentResult

    private val mutableFinishEvent = SingleLiveEvent<Unit>()
    val finishEvent: LiveData<Unit> = mutableFinishEvent

    // In NORMAL mode the consent session starts only after the splash flow emits here
    private val startSignal = MutableSharedFlow<Unit>()

    /**
     * Shared by both exit paths: a FINISH consent event and a close event from the navigator.
     */
    private fun clearAndFinish() {
        navigator.clear()
        mutableFinishEvent.value = Unit
    }

    fun openNextStep() {
        navigator.handleBackClick()
    }

    fun onEasySplashFlowFinished() {
        viewModelScope.launch {
            startSignal.emit(Unit)
        }
    }

    /**
     * The close-event subscription is set up before the connectivity check, so a close still
     * finishes the screen when offline, even though no mode action runs.
     */
    fun onStart(isConnectivityAvailable: Boolean) {
        ConsentLog.d("[ConsentViewModel] start flow with mode=$openMode")
        subscribeToIsReadyToFinish()
        if (!isConnectivityAvailable) {
            return
        }

        when (openMode) {
            ConsentMode.NORMAL -> {
                viewModelScope.launch {
                    // Suspends until onEasySplashFlowFinished emits. The flow has no replay, so an
                    // emit made before this collector is waiting is dropped.
                    startSignal.first()
                    val startSession = consentManager.start()
                    startSession.await()
                }
                // This runs right away, so the consent-event wait starts without waiting for the
                // start signal.
                subscribeToConsentNavigation()
            }
            ConsentMode.UPDATE -> {
                subscribeToConsentNavigation()
            }
            ConsentMode.PRIVACY_SETTINGS -> {
                navigator.openPrivacySettings()
            }
            ConsentMode.TERMS -> {
                val action = LinkAction.UrlAction.open_terms_url
                navigator.openBrowser(
                    title = resourceProvider.getString(action.titleResId),
                    url = action.url
                )
            }
            ConsentMode.PRIVACY_POLICY -> {
                val action = LinkAction.UrlAction.open_privacy_url
                navigator.openBrowser(
                    title = resourceProvider.getString(action.titleResId),
                    url = action.url
                )
            }
            else -> {}
        }
    }

    private fun subscribeToConsentNavigation() {
        viewModelScope.launch {
            // Only the first consent event is used. If the stream completes without emitting,
            // firstOrError errors and await throws inside this coroutine.
            val requestState = consentManager.observeConsentEvents()
                .firstOrError()
                .await()
            if (requestState != ConsentRequestState.FINISH) {
                val uiVariant = consentManager.popupVariant
                mutableConsentResult.postValue(uiVariant)
                navigator.showUiVariant(uiVariant)
            } else {
                clearAndFinish()
            }
        }
    }

    private fun subscribeToIsReadyToFinish() {
        viewModelScope.launch {
            // Collects for as long as the ViewModel scope is active, so each close event calls
            // clearAndFinish.
            navigator.closeEvents().asFlow().collect(ReadyToFinishCollector())
        }
    }

    private inner class ReadyToFinishCollector : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            clearAndFinish()
        }
    }

}
