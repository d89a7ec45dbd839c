/*
 * Creates ConsentRequestViewModel from the SavedStateHandle that the saved-state factory supplies,
 * plus the fixed dependencies stored here. With null default arguments, the handle starts empty on
 * first creation and holds the saved page key after recreation.
 */
package com.lorrafen.consent.request

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.lorrafen.consent.ConsentManager2
import com.lorrafen.consent.gdpr2.GdprActions
import com.lorrafen.consent.navigation.PageNavigation
import com.lorrafen.consent.ui.StringProvider

internal class ConsentRequestViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val navigator: PageNavigation,
    private val consentManager: ConsentManager2,
    private val consentLogger: GdprActions,
    private val resourceProvider: StringProvider
) : AbstractSavedStateViewModelFactory(owner, null) {

    /**
     * The unchecked cast holds because only classes that ConsentRequestViewModel can be assigned
     * to pass the check. For example, a request for ViewModel also matches and gets this
     * ViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        if (modelClass.isAssignableFrom(ConsentRequestViewModel::class.java)) {
            return ConsentRequestViewModel(
                navigator,
                consentManager,
                consentLogger,
                resourceProvider,
                handle
            ) as T
        }

        // Any other requested class fails here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
