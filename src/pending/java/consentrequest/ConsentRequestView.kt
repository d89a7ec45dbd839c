/*
 * Navigation actions a consent request dialog can trigger, implemented by ConsentRequestPresenter
 * through ConsentNavigation.
 */
package consentrequest

import b9.BaseView
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestPage

/**
 * Interface of consent request dialog actions.
 */
internal interface ConsentRequestView : BaseView {

    fun showFirstPage()

    fun showWebPage(title: String, url: String)

    fun showPage(page: ConsentRequestPage)

    fun close()
}
