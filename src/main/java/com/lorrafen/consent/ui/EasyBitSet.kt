/*
 * Fixed-length bit set stored in a byte array and addressed with 1-based indices. Bit n lives in
 * byte (n-1)/8 at bit position (n-1)%8, counted from the low bit. Reads at or past the length log
 * and return false, and writes there log and do nothing. Equality and hash cover both the length
 * and the byte contents.
 */
package com.lorrafen.consent.ui

import com.lorrafen.consent.log.ConsentLog
import kotlin.experimental.and
import kotlin.experimental.inv
import kotlin.experimental.or

class EasyBitSet(
    val length: Int = 0,
    // 1 bytes contains 8 bits of information
    val byteArray: ByteArray = allocateBytes(length)
) {
    /**
     * Copies the bytes, so changing the copy leaves this set untouched.
     */
    fun copy(): EasyBitSet = EasyBitSet(length, byteArray.copyOf())

    private fun byteIndex(index: Int): Int = index / 8
    private fun bitOffset(index: Int): Int = index % 8

    fun getBit(i: Int): Boolean {
        // Human indexes start at 1
        val index = i - 1
        if (index >= length) {
            ConsentLog.d("Can't get bit at index=$index, length=$length, fallback to false")
            return false
        }

        val byteIndex: Int = byteIndex(index)
        val bitOffset: Int = bitOffset(index)

        // Example: i=10 gives index 9, byte 1 and mask 1 shl 1 = 2, so the result is true only if
        // that byte has bit 0x02 set.
        return byteArray[byteIndex].toInt() and (1 shl bitOffset) != 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EasyBitSet

        if (length != other.length) return false
        if (!byteArray.contentEquals(other.byteArray)) return false

        return true
    }

    override fun hashCode(): Int {
        return length * 31 + byteArray.contentHashCode()
    }

    fun set(i: Int) = setBit(i, true)

    operator fun get(i: Int) = getBit(i)

    operator fun set(i: Int, value: Boolean) = setBit(i, value)

    fun setBit(i: Int, value: Boolean) {
        // Human indexes start at 1
        val index = i - 1
        if (index >= length) {
            ConsentLog.d("Can't set bit at index=$index, length=$length")
            return
        }
        val byteIndex: Int = byteIndex(index)
        val bitOffset: Int = bitOffset(index)

        val old = byteArray[byteIndex]
        val new = (1 shl bitOffset).toByte()

        // Setting ORs the mask in. Clearing ANDs with the inverted mask, so with mask 0x04 every
        // other bit of the byte is kept.
        byteArray[byteIndex] = if (value) new or old else new.inv() and old
    }

    override fun toString(): String = buildString {
        append("Length: $length, ")
        append("data: ")
        // Prints bits 1 through length as one 0 or 1 digit each.
        repeat(length) { i ->
            append(if (getBit(i + 1)) 1 else 0)
        }
    }

    companion object {
        private fun allocateBytes(length: Int): ByteArray {
            // Rounds up to whole bytes: a length of 9 gives 2 bytes, 8 gives 1, and 0 gives an
            // empty array.
            return ByteArray(length / 8 + if (length % 8 != 0) 1 else 0)
        }
    }
}
