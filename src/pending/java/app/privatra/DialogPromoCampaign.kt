/*
 * PromoCampaign subtype that adds nullable texts for a dialog's heading, body and two buttons, all
 * defaulting to null.
 */
package app.privatra

internal class DialogPromoCampaign : PromoCampaign() {

    @field:ki.c("title")
    var title: String? = null

    @field:ki.c("message")
    var message: String? = null

    @field:ki.c("close_btn")
    var closeButtonText: String? = null

    @field:ki.c("action_btn")
    var actionButtonText: String? = null

}
