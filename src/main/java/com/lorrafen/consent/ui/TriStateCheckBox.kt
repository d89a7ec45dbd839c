package com.lorrafen.consent.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * Check box of the consent lists whose state is true, false or null (some selected).
 */
class TriStateCheckBox(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs) {

    var state: Boolean? = false
        set(value) {
            field = value
            isChecked = value == true
            alpha = if (value == null) 0.5f else 1f
        }
}
