/*
 * Makes an activity draw edge to edge behind transparent system bars and chooses light or dark bar
 * icons. The isDarkTheme theme attribute decides the style unless isDark is passed, and tablets
 * can be skipped. On API 30 and above it uses the window insets controller. Below that it uses
 * system UI visibility flags and translucency flags, which differ by API level.
 */
package com.lorrafen.consent.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import com.lorrafen.consent2.R
import com.lorrafen.extensions.resolveAttributeBoolean

@Suppress("DEPRECATION")
@SuppressLint("ObsoleteSdkInt")
public fun Activity.setSystemBarsStyle(isDark: Boolean? = null, skipOnTablet: Boolean = false) {
    // With skipOnTablet set, tablets keep their window unchanged.
    if (skipOnTablet && resources.getBoolean(R.bool.isTablet)) {
        return
    }

    // An explicit isDark overrides the theme attribute.
    val darkStyle = isDark ?: resolveAttributeBoolean(R.attr.isDarkTheme)
    val window = this.window
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            // Lets content extend under the status and navigation bars.
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.let {
                it.show(WindowInsets.Type.systemBars())
                // The second argument masks the bit. For dark style a zero appearance clears it
                // (light icons), otherwise it is set (dark icons).
                it.setSystemBarsAppearance(
                    if (darkStyle) 0 else WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
                // Uses the same masking for the navigation bar's light-appearance bit.
                it.setSystemBarsAppearance(
                    if (darkStyle) 0 else WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            }

        }
        else -> {
            // Assigns rather than ORs, so any visibility flags set earlier are replaced.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            // draw system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // style light bars
            when {
                // Light style: API 26 and above gets dark icons on both bars. API 23 to 25 gets
                // them only on the status bar, with a translucent navigation bar. Older APIs get
                // both bars translucent.
                !darkStyle -> {
                    // flags has been specified for light bars
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // for navbar in O and status bar in M
                        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // for status bar first
                        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    } else {
                        window.addFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    }
                }
                else -> {
                    // flags has been specified for dark bars
                    window.clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
            }
        }
    }
    // Applied after every branch, so both bars end up transparent whatever the style or API level.
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT

    // From API 29 the system may draw a contrast scrim behind the bars; turning it off keeps them
    // fully transparent.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false
    }
}
