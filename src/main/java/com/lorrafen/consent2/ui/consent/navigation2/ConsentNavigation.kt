/*
 * Navigation contract for consent screens, with a single close action.
 */
package com.lorrafen.consent2.ui.consent.navigation2

interface ConsentNavigation {
    fun close()
}
