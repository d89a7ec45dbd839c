/*
 * Builds PurposesViewModel instances for a SavedStateRegistryOwner. It passes in the consent
 * manager, router, UI config and action listener it holds, together with the SavedStateHandle that
 * AbstractSavedStateViewModelFactory supplies for each key. Passing null as the default arguments
 * leaves each handle with no initial values.
 */
package com.lorrafen.adprefs

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.lorrafen.consent.ConsentManager2
import com.lorrafen.consent.analytics2.ConsentActionListener
import com.lorrafen.consent.ui.navigation.ConsentRouter

internal class ConsentViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val consentManager: ConsentManager2,
    private val navigator: ConsentRouter,
    private val uiConfig: PurposesUiConfig,
    private val logger: ConsentActionListener,
) : AbstractSavedStateViewModelFactory(owner, null) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, savedStateHandle: SavedStateHandle): T {
        // The check also matches a requested supertype such as ViewModel; any unrelated class
        // throws IllegalArgumentException.
        return if (modelClass.isAssignableFrom(PurposesViewModel::class.java)) {
            PurposesViewModel(
                consentManager,
                navigator,
                uiConfig,
                logger,
                savedStateHandle
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
