/*
 * Stores a bit set as Base64 of a 4-byte big-endian length followed by its raw bytes, and reads
 * that form back.
 */
package com.lorrafen.consent.ui

import android.util.Base64
import com.f2prateek.rx.preferences2.Preference

internal class EasyBitSetSerializer : Preference.Converter<EasyBitSet> {

    /**
     * Big-endian, with the high byte first: 9 becomes 00 00 00 09.
     */
    private fun Int.toBytes(): ByteArray {
        val i = this
        return byteArrayOf(
            (i shr 24).toByte(),
            (i shr 16).toByte(),
            (i shr 8).toByte(),
            (i shr 0).toByte()
        )
    }

    private fun ByteArray.toInt(): Int {
        // Masking with 0xFF stops negative bytes from sign-extending into higher bits before they
        // are shifted.
        return ((this[0].toInt() and 0xFF) shl 24) or
                ((this[1].toInt() and 0xFF) shl 16) or
                ((this[2].toInt() and 0xFF) shl 8) or
                ((this[3].toInt() and 0xFF) shl 0)
    }

    override fun deserialize(serialized: String): EasyBitSet {
        val bytes = Base64.decode(serialized, Base64.NO_WRAP)
        // Fewer than four decoded bytes make copyOfRange throw.
        val len = bytes.copyOfRange(0, 4).toInt()
        val data = bytes.copyOfRange(4, bytes.size)
        return EasyBitSet(len, data)
    }

    override fun serialize(value: EasyBitSet): String {
        val bytes = value.length.toBytes()
        // Length bytes come first, matching the order in which deserialize reads them back.
        return Base64.encodeToString(bytes + value.byteArray, Base64.NO_WRAP)
    }
}
