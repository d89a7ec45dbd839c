package rate

import advertising.AdIdProvider
import android.app.Application
import android.util.Base64
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.config.ConfigManager
import com.lorrafen.identification.IdentificationProvider
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The first steps of ModuleLoader.init (and the ad id provider that the config request reads) that the rate, stability and battery modules rest on. */
fun startCoreModules(app: Application) {
    ActivityTracker.holder.init(app)
    IdentificationProvider.getInstanceWith(app)
    AdIdProvider.getInstance(app)
    ConfigManager.getInstanceWithContext(app)
}

/** A config as the maker's server sends it: Base64(IV + AES/CBC/PKCS5) under the config key setting. */
fun encryptedConfig(app: Application, json: String): String {
    val key = Base64.decode(app.getString(app.resources.getIdentifier("config_key", "string", app.packageName)), Base64.DEFAULT)
    val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
    return Base64.encodeToString(iv + cipher.doFinal(json.toByteArray()), Base64.NO_WRAP)
}
