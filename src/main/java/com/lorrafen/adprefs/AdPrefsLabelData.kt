/*
 * Row of view type 2 that shows one string resource as a label.
 */
package com.lorrafen.adprefs

import com.lorrafen.consent.state2.AdapterItem
import java.util.Objects

data class AdPrefsLabelData(val labelResId: Int) : AdapterItem(2) {
    /**
     * It is declared outside the constructor, so equals and copy ignore it. For example,
     * Objects.hash(2, 5) gives 31*(31+2)+5 = 1028.
     */
    override val id: Int = Objects.hash(type, labelResId)
}
