/*
 * A spacer row in the partner list that carries only a dimension resource id; two spacers are
 * equal, and hash alike, exactly when their ids match.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import androidx.annotation.DimenRes
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsItem

class GapData(
    @DimenRes val height: Int
) : AdPrefsItem(6) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GapData) return false

        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int = height

    override fun toString(): String {
        return "GapData(height=$height)"
    }
}
