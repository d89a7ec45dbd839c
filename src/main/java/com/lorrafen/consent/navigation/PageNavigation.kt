/*
 * Lists the navigation moves that consent pages can request.
 */
package com.lorrafen.consent.navigation

import com.lorrafen.consent.request.ConsentPage

internal interface PageNavigation {

    fun goBack()

    fun openLink(title: String, url: String)

    fun close()

    fun openPage(page: ConsentPage)

}
