/*
 * Makes an activity draw behind transparent status and navigation bars and picks light or dark bar
 * icons. The caller can force the choice with darkBackground; otherwise a theme attribute, chosen
 * by the night-mode resource, decides it. On API 30 and above, without either device quirk, it
 * uses WindowInsetsController. Otherwise it falls back to systemUiVisibility and window flags,
 * graded by API level.
 */
package consent.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import com.lorrafen.consent2.R
import com.lorrafen.extensions.getThemeBoolean
import device.DeviceQuirks

@Suppress("DEPRECATION", "detekt.ComplexMethod", "detekt.NestedBlockDepth")
internal fun Activity.applyStatusBarStyle(darkBackground: Boolean? = null) {
    val isNightMode = resources.getBoolean(R.bool.isNightMode)
    // In night mode the statusBarLight attribute decides the result; in day mode statusBarDark
    // decides it.
    val isDarkBackground = darkBackground ?: if (isNightMode) {
        this.getThemeBoolean(R.attr.statusBarLight)
    } else {
        this.getThemeBoolean(R.attr.statusBarDark)
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
        !DeviceQuirks.forcesLegacySystemBars() &&
        !DeviceQuirks.lacksInsetsController()
    ) {
        // Lets content draw under the system bars, matching the layout flags set on the legacy
        // path.
        window.setDecorFitsSystemWindows(false)
        window.insetsController?.run {
            show(WindowInsets.Type.systemBars())
            // The light-bar appearance, which gives dark icons, is set only over a light
            // background. The mask limits the change to this one flag, so other appearance bits
            // are kept.
            setSystemBarsAppearance(
                if (isDarkBackground) 0 else WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
            setSystemBarsAppearance(
                if (isDarkBackground) 0 else WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        }
    } else {
        // Lay the content out behind the system bars
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // Over a light background, API 26 and above set both light-bar flags. API 23 to 25 have
        // only a light status flag, so the navigation bar is made translucent instead. Older
        // versions make both bars translucent.
        if (!isDarkBackground) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        } else {
            // Over a dark background any translucency is cleared, so the transparent colours set
            // below apply unchanged.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Turns off the contrast enforcement the system can apply to these bars on API 29 and
        // above, so they stay transparent.
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false
    }
}
