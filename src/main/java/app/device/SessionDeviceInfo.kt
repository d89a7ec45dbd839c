/*
 * Variant of DeviceInfo that fetches identifiers from the AdIdProvider singleton instead of an
 * injected source, and reads session data from a SessionManager that defaults to
 * BatteryAnalyticsHub.sessionTracker. It adds an app-window resolution next to the real one, a
 * density bucket, WebView package details and alias getters, and replaces a null installer with
 * "unknown". Only four identifiers are fetched here. Each is written in doOnSuccess, so it stays
 * at its default until its stream succeeds.
 */
package app.device

import advertising.AdIdProvider
import analytics.BatteryAnalyticsHub
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import androidx.webkit.WebViewCompat
import bom.BuildInfo
import com.lorrafen.extensions.getAppResolution
import com.lorrafen.extensions.getInstallerPackageName2
import com.lorrafen.extensions.getRealResolution
import com.lorrafen.extensions.getVersionCode
import com.lorrafen.extensions.getVersionName
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.web.R
import java.util.Locale
import java.util.TimeZone

@Suppress("Unused")
class SessionDeviceInfo(
    private val context: Context,
    private val sessionTracker: SessionManager = BatteryAnalyticsHub.sessionTracker
) {

    var adId: String? = null
        private set

    var limitAdTracking: Boolean = false
        private set

    var installationId: String? = null
        private set

    var apsId: String? = null
        private set

    val deviceType = context.getString(R.string.device_type)

    val device: String = Build.DEVICE

    val brand: String = Build.BRAND

    val manufacturer: String = Build.MANUFACTURER

    val model: String = Build.MODEL

    val platform: String = "android"

    val osVersion: String = Build.VERSION.RELEASE

    val locale: Locale = Locale.getDefault()

    val packageName: String = context.packageName

    /**
     * screenSize uses getAppResolution while realScreenSize uses getRealResolution; both render as
     * "WxH" or "unknown" and are cached after the first read.
     */
    val screenSize: String by lazy { formatSize(context.getAppResolution()) }

    val realScreenSize: String by lazy { formatSize(context.getRealResolution()) }

    val appPackageName = context.packageName

    val userAgent: String by lazy { context.getInstallerPackageName2() ?: "unknown" }

    val carrier: String by lazy { context.getVersionName() }

    val network: String by lazy { context.getVersionCode() }

    val utcOffset: Float = TimeZone.getDefault().rawOffset / 3600000f

    /**
     * Computed once at construction, so the bucket reflects the density at that moment and does
     * not follow later changes.
     */
    val densityBucket = readDensityBucket(context)

    val densityDpi: String = readDensityDpi(context).toString()

    val bomVersion: String = BuildInfo.BOM_VERSION

    // The names that the com.lorrafen.web.utils.DeviceInfo callers read.
    val advertisingId: String? get() = adId
    /**
     * These are getters, not copies, so advertisingId tracks adId and is null until the
     * advertising id arrives.
     */
    val appVersion: String get() = carrier
    val appVersionCode: String get() = network
    val osName: String get() = platform
    val bundleId: String get() = packageName

    /**
     * Queried on every read; both getters return an empty string when WebViewCompat reports no
     * current WebView package.
     */
    val webViewPackage: String
        get() = WebViewCompat.getCurrentWebViewPackage(context)?.packageName ?: ""

    val webViewVersion: String
        get() = WebViewCompat.getCurrentWebViewPackage(context)?.versionName ?: ""

    /**
     * Read live, so it follows whichever session the tracker currently holds.
     */
    val sessionId: Int
        get() = sessionTracker.session.id

    init {
        AdIdProvider.getInstance().getAdInfoIdAsync()
            .doOnSuccess { adId = it }
            .subscribe()

        AdIdProvider.getInstance().getAdInfoMainThread()
            .doOnSuccess { limitAdTracking = it.isLimitAdTrackingEnabled }
            .subscribe()

        AdIdProvider.getInstance().getFirebaseIdAsync()
            .doOnSuccess { installationId = it }
            .subscribe()

        AdIdProvider.getInstance().getAdjustIdAsync()
            .doOnSuccess { apsId = it }
            .subscribe()
    }

    private fun formatSize(size: Point?): String {
        size ?: return "unknown"
        return "${size.x}x${size.y}"
    }

    private fun readDensityDpi(context: Context): Int {
        return context.resources.displayMetrics.densityDpi
    }

    private fun readDensityBucket(context: Context): String {
        // Only the exact standard densities match: 480 gives "XXHDPI", while an in-between value
        // such as 420 gives "unknown".
        return when (readDensityDpi(context)) {
            DisplayMetrics.DENSITY_LOW -> "LDPI"
            DisplayMetrics.DENSITY_MEDIUM -> "MDPI"
            DisplayMetrics.DENSITY_HIGH -> "HDPI"
            DisplayMetrics.DENSITY_XHIGH -> "XHDPI"
            DisplayMetrics.DENSITY_XXHIGH -> "XXHDPI"
            DisplayMetrics.DENSITY_XXXHIGH -> "XXXHDPI"
            DisplayMetrics.DENSITY_TV -> "TV"
            else -> "unknown"
        }
    }
}
