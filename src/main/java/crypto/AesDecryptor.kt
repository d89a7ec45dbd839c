/*
 * Decodes a Base64 payload whose first 16 bytes are the IV and whose remainder is AES-CBC
 * ciphertext with PKCS5 padding, decrypts it with a Base64-encoded key, and returns the plaintext
 * as UTF-8.
 */
package crypto

import android.util.Base64
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesDecryptor {

    fun decrypt(base64text: String, base64AESKey: String): String {
        val aesKey = SecretKeySpec(Base64.decode(base64AESKey, Base64.DEFAULT), "AES")
        val encryptedBytes = Base64.decode(base64text, Base64.DEFAULT)

        // The first 16 bytes carry the IV, the rest is the ciphertext.
        val iv = encryptedBytes.copyOfRange(0, 16)
        // A payload shorter than 16 bytes throws at copyOfRange, and a wrong key or corrupted
        // padding makes doFinal throw.
        val ciphertext = encryptedBytes.copyOfRange(16, encryptedBytes.size)

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, aesKey, IvParameterSpec(iv))

        val decryptedBytes = cipher.doFinal(ciphertext)
        return String(decryptedBytes, StandardCharsets.UTF_8)
    }

}
