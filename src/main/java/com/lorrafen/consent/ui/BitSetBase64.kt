/*
 * Encodes a bit set's raw bytes as single-line Base64, without its length.
 */
package com.lorrafen.consent.ui

import android.util.Base64

internal class BitSetBase64 {

    fun encode(value: EasyBitSet): String {
        return Base64.encodeToString(value.byteArray, Base64.NO_WRAP)
    }
}
