/*
 * Lets a holder attach a concrete navigator and later detach it, so commands can be sent without a
 * live screen.
 */
package com.lorrafen.consent2.ui.base.navigation

internal interface NavigatorBinder {
    fun unbind()
    fun bind(navigator: Navigator)
}
