/*
 * Gathers device, build, app and session attributes for one Context, plus advertising and
 * installation identifiers that arrive asynchronously. Build constants, density and UTC offset are
 * read once at construction. Screen size, installer and version values are computed on first read
 * and then cached. systemId, sessionId and sessionCount are re-read from their sources on every
 * access. The identifier vars are written only by the subscriptions started in init, so each keeps
 * its null or false default until its stream delivers. DeviceInfoJsonBuilder turns a snapshot of
 * these values into JSON.
 */
package app.device

import advertising.AdIdSource
import android.content.Context
import android.graphics.Point
import android.os.Build
import bom.BuildInfo
import com.lorrafen.extensions.getInstallerPackageName2
import com.lorrafen.extensions.getRealResolution
import com.lorrafen.extensions.getSupportedLanguages
import com.lorrafen.extensions.getVersionCode
import com.lorrafen.extensions.getVersionName
import com.lorrafen.lifecycle.session.Session
import com.lorrafen.web.R
import session.SessionTracker
import java.util.Locale
import java.util.TimeZone

@Suppress("unused")
class DeviceInfo(
    private val context: Context,
    identification: AdIdSource,
    private val sessionTracker: SessionTracker,

    ) {
    var adId: String? = null
        private set

    var limitAdTracking: Boolean = false
        private set

    var installationId: String? = null
        private set

    var apsId: String? = null
        private set

    var appSetId: String? = null
        private set

    val deviceType = context.getString(R.string.device_type)
    val device: String = Build.DEVICE
    val brand: String = Build.BRAND
    val manufacturer: String = Build.MANUFACTURER
    val model: String = Build.MODEL
    val platform: String = "android"
    val osVersion: String = Build.VERSION.RELEASE
    private val locale: Locale = Locale.getDefault()
    val packageName: String = context.packageName
    val screenSize: String by lazy { formatSize(context.getRealResolution()) }
    val userAgent: String? by lazy { context.getInstallerPackageName2() }
    val carrier: String by lazy { context.getVersionName() }
    val network: String by lazy { context.getVersionCode() }
    val densityDpi: String = readDensityDpi(context).toString()
    /**
     * rawOffset is in milliseconds and ignores daylight saving; dividing by 3600000 gives hours,
     * e.g. 19800000 ms becomes 5.5.
     */
    val utcOffset: Float = TimeZone.getDefault().rawOffset / 3600000f
    val bomVersion: String = BuildInfo.BOM_VERSION

    val systemId: String
        get() = context.getSupportedLanguages()

    val sessionId: Int
        get() = sessionTracker.session.id

    /**
     * Requires the tracker's session to be a Session; any other type makes this getter throw
     * ClassCastException.
     */
    val sessionCount: Int
        get() = (sessionTracker.session as Session).virtualId

    init {
        identification.getAdInfoIdAsync()
            .subscribe { adId = it }

        identification.getAdInfoMainThread()
            .subscribe { limitAdTracking = it.isLimitAdTrackingEnabled }

        identification.getFirebaseIdAsync()
            .subscribe { installationId = it }

        identification.getAdjustIdAsync()
            .subscribe { apsId = it }

        identification.getAdjustProvider()
            .getIdSingle()
            .subscribe { appSetId = it }
    }

    private fun formatSize(size: Point?): String {
        // A null resolution yields "unknown"; Point(1080, 2400) yields "1080x2400".
        size ?: return "unknown"
        return "${size.x}x${size.y}"
    }

    @Suppress("MagicNumber")
    private fun readDensityDpi(context: Context): Int {
        return context.resources.displayMetrics.densityDpi
    }
}
