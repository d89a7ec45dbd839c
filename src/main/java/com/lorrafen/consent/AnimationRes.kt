package com.lorrafen.consent

/**
 * Animation resources of the consent request pages.
 */
internal object AnimationRes {
    val consentPageSwitchLeft = R.anim.consent_page_switch_left
    val consentPageSwitchRight = R.anim.consent_page_switch_right
    val prevContentOut = R.anim.prev_content_out
    val nextContentIn = R.anim.next_content_in
}
