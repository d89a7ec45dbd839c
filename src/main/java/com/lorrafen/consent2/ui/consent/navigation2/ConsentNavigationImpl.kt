/*
 * A thin adapter that implements close by calling handleBack on the other consent navigation.
 */
package com.lorrafen.consent2.ui.consent.navigation2

import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigation as CmpConsentNavigation

internal class ConsentNavigationImpl(
    private val navigator: CmpConsentNavigation
) : ConsentNavigation {
    override fun close() {
        navigator.handleBack()
    }
}
