package com.lorrafen.consent2.ui.consent.navigation

import io.reactivex.Observable

/**
 * ConsentNavigator is responsible for navigation inside consent UI.
 */
internal interface ConsentNavigator : ConsentNavigation {

    /**
     * Clear navigation graph
     */
    fun clear()

    /**
     * Emits each time the whole consent UI should be closed.
     */
    fun closeEvents(): Observable<Unit>

    /**
     *  Notify ConsentNavigator what user click back
     */
    fun handleBackClick()
}
