package com.lorrafen.adprefs

import com.lorrafen.consent.state2.AdapterItem
import com.google.android.gms.common.internal.Objects

/**
 * uniqueId uses both type and label resource, so labels sharing a resource still collide.
 */
data class AdPrefsLabelData(val labelResId: Int) : AdapterItem(2) {
    override val uniqueId: Int = Objects.b(type, labelResId)
}
