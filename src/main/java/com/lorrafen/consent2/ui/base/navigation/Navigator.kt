/*
 * Contract for carrying out navigation commands and exposing the fragment currently on screen,
 * which may be null.
 */
package com.lorrafen.consent2.ui.base.navigation

import androidx.fragment.app.Fragment

internal interface Navigator {

    fun execute(command: NavigationCommand)

    val currentFragment: Fragment?
}
