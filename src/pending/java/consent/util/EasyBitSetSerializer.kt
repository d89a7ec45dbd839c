/*
 * Turns an EasyBitSet into Base64 text and back. The text holds four big-endian bytes of the bit
 * length followed by the packed bytes. serialize writes that layout, and a splits the decoded
 * bytes at byte four to rebuild the set.
 */
package consent.util

import android.util.Base64
import tc.f_2

internal class EasyBitSetSerializer : f_2.a_2<EasyBitSet> {
    @Suppress("MagicNumber")
    private fun bytesToInt(bytes: ByteArray): Int {
        // Masking with 0xFF stops a negative byte from sign-extending over the higher bits, so the
        // bytes 00 00 00 0A give 10.
        return (bytes[0].toInt() and 0xFF shl 24) or
            (bytes[1].toInt() and 0xFF shl 16) or
            (bytes[2].toInt() and 0xFF shl 8) or
            (bytes[3].toInt() and 0xFF shl 0)
    }

    @Suppress("MagicNumber")
    private fun intToBytes(value: Int): ByteArray {
        // Writes the most significant byte first, and toByte keeps the low eight bits of each
        // shift, so 10 becomes 00 00 00 0A.
        return byteArrayOf(
            (value shr 24).toByte(),
            (value shr 16).toByte(),
            (value shr 8).toByte(),
            (value shr 0).toByte()
        )
    }

    override fun serialize(value: EasyBitSet): String {
        return Base64.encodeToString(intToBytes(value.length) + value.byteArray, Base64.NO_WRAP)
    }

    override fun a(serialized: String): EasyBitSet {
        val bytes = Base64.decode(serialized, Base64.NO_WRAP)
        val length = bytesToInt(bytes.copyOfRange(0, 4))
        val byteArray = bytes.copyOfRange(4, bytes.size)
        return EasyBitSet(length = length, byteArray = byteArray)
    }
}
