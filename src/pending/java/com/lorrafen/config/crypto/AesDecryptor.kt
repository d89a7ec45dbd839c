package com.lorrafen.config.crypto

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Utility for [decrypt] text that encrypted with AES.
 */
internal object AesDecryptor {
    /**
     * base64text must decode to a 16-byte IV followed by the AES/CBC cipher text. Decoded data
     * shorter than 16 bytes fails in copyOfRange, and a wrong key or bad padding throws from
     * doFinal.
     */
    fun decrypt(base64text: String, base64AESKey: String): String {
        val secretKeySpec = SecretKeySpec(Base64.decode(base64AESKey, Base64.DEFAULT), "AES")
        val dataArray = Base64.decode(base64text, Base64.DEFAULT)

        // The first 16 bytes hold the IV, the rest is the cipher text
        val ivArray = dataArray.copyOfRange(0, 16)
        val encrypted = dataArray.copyOfRange(16, dataArray.size)

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            .apply {
                init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(ivArray))
            }

        // The decrypted bytes are read as UTF-8 text.
        return cipher.doFinal(encrypted).toString(Charsets.UTF_8)
    }
}
