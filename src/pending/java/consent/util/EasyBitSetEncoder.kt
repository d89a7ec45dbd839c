/*
 * Encodes only the packed bytes as unwrapped Base64, without the bit length.
 */
package consent.util

import android.util.Base64

internal class EasyBitSetEncoder {
    fun encode(value: EasyBitSet): String =
        Base64.encodeToString(value.byteArray, Base64.NO_WRAP)
}
