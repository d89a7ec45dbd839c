/*
 * Keeps a fixed number of bits packed into a byte array, addressed by ids from 1. Id n maps to bit
 * index n−1, which lives in byte index/8 at offset index%8, counted from the least significant
 * bit. An id past length is logged; a read of it returns false and a write to it changes nothing.
 * Equality and hashing compare both length and byte contents, so two sets with equal bytes but
 * different lengths differ.
 */
package consent.util

import consentlog.ConsentLogger
import kotlin.experimental.and
import kotlin.experimental.inv
import kotlin.experimental.or

/**
 * Fixed-length bit set addressed by 1-based ids.
 */
internal class EasyBitSet(
    val length: Int = 0,
    val byteArray: ByteArray = bytesFor(length)
) {

    private fun byteIndex(bitIndex: Int) = bitIndex / Byte.SIZE_BITS

    private fun bitOffset(bitIndex: Int) = bitIndex % Byte.SIZE_BITS

    /**
     * Copies the array so that writes to the copy leave the original unchanged.
     */
    fun copy(): EasyBitSet = EasyBitSet(length, byteArray.copyOf())

    fun get(id: Int): Boolean {
        val bitIndex = id - 1
        if (bitIndex >= length) {
            ConsentLogger.warning("Can't get bit at index=$bitIndex, length=$length, fallback to false")
            return false
        }

        val byteIndex = byteIndex(bitIndex)
        val bitOffset = bitOffset(bitIndex)
        // Example: id 10 gives bit index 9, which is byte 1 with mask 1 shl 1 = 0x02.
        return byteArray[byteIndex] and (0x1 shl bitOffset).toByte() != 0.toByte()
    }

    fun set(id: Int) {
        setTo(id, true)
    }

    fun setTo(id: Int, newValue: Boolean) {
        val bitIndex = id - 1
        if (bitIndex >= length) {
            ConsentLogger.warning("Can't set bit at index=$bitIndex, length=$length")
            return
        }

        val byteIndex = byteIndex(bitIndex)
        val bitOffset = bitOffset(bitIndex)
        val byte = byteArray[byteIndex]

        byteArray[byteIndex] = if (newValue) {
            byte or (1 shl bitOffset).toByte()
        } else {
            // Clears the bit by ANDing with the inverted mask, so the other seven bits in the byte
            // keep their values.
            byte and (1 shl bitOffset).toByte().inv()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as EasyBitSet

        if (length != other.length) return false
        if (!byteArray.contentEquals(other.byteArray)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = length
        result = 31 * result + byteArray.contentHashCode()
        return result
    }

    override fun toString(): String {
        return buildString {
            append("Length: $length, ")
            append("data: ")
            repeat(length) {
                // Prints one digit per id, in id order, so length 3 with only id 2 set prints 010.
                append(if (get(it + 1)) 1 else 0)
            }
        }
    }

    companion object {
        /**
         * Rounds up to whole bytes: length 10 gives 1 + 1 = 2 bytes, length 8 gives 1, and length
         * 0 gives an empty array.
         */
        private fun bytesFor(length: Int) =
            ByteArray(length / Byte.SIZE_BITS + if (length % Byte.SIZE_BITS != 0) 1 else 0)
    }
}
