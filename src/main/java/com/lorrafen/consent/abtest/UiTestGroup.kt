/*
 * Links each A/B group name to a UiVariant; getByName returns OUT, and so NATIVE, for null or
 * unmatched names.
 */
package com.lorrafen.consent.abtest

internal enum class UiTestGroup(val group: String, val uiVariant: UiVariant) {
    NATIVE("ab_gdrp_ui_native", UiVariant.NATIVE),
    EASY_KIT("ab_gdrp_ui_easy", UiVariant.EASY_KIT),
    OUT("ab_gdrp_ui_out", UiVariant.NATIVE);

    companion object {
        fun getByName(value: String?): UiTestGroup {
            return values().firstOrNull { it.group == value } ?: OUT
        }
    }
}
