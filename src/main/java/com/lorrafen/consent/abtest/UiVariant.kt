/*
 * Integer-coded UI variants; getByValue falls back to NATIVE for null or unknown codes.
 */
package com.lorrafen.consent.abtest

enum class UiVariant(val value: Int) {
    NATIVE(1),
    EASY_KIT(2);

    companion object {
        fun getByValue(value: Int?): UiVariant {
            return values().firstOrNull { it.value == value } ?: NATIVE
        }
    }
}
