/*
 * Hosts an ad in an activity that is locked to its current orientation and ignores the back
 * button. Each lifecycle callback it overrides first checks the ad field. When the field is empty,
 * the callback logs a warning through SafetyModule, and onCreate also closes the activity.
 */
package com.lorrafen.ads.safety.easyad

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.lorrafen.ads.AdDimens
import com.lorrafen.ads.R
import com.lorrafen.ads.safety.adtracker.AreaClickTracker
import com.lorrafen.ads.safety.module.SafetyModule

internal class EasyAdActivity : AppCompatActivity() {

    /**
     * Built when the activity is constructed, using this activity and corner regions taken from
     * AdDimens.easyAdClickRegions.
     */
    private val adTracker: AreaClickTracker =
        AreaClickTracker(this, AreaClickTracker.createCornerRegions(AdDimens.easyAdClickRegions))

    private var ad: EasyAd? = null
    private var wasPaused: Boolean = false

    /**
     * Swallowing back presses means the system back button never closes this screen.
     */
    override fun onBackPressed() {
        //no-op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation and theme are set before super.onCreate, because the theme must be in place
        // before any views are inflated.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        setTheme(R.style.stringRewardNotice)
        super.onCreate(savedInstanceState)
        // With no ad, the activity logs and finishes. The return stops the rest of onCreate from
        // running after finish().
        if (ad == null) {
            SafetyModule.logWarning("""[EasyAdActivity] onCreate: ad is null""")
            finish()
            return
        }
        // ad is never assigned, so every path past the null check fails
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            throw NullPointerException()
        }
        throw NullPointerException()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Outside onCreate, a missing ad only produces a warning, and the activity is left open.
        if (ad == null) {
            SafetyModule.logWarning("""[EasyAdActivity] onDestroy: ad is null""")
            return
        }
        throw NullPointerException()
    }

    override fun onResume() {
        super.onResume()
        // wasPaused starts false, so the first onResume after creation skips the ad check
        // entirely.
        if (wasPaused) {
            if (ad == null) {
                SafetyModule.logWarning("""[EasyAdActivity] onResume: ad is null""")
                return
            }
            throw NullPointerException()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (ad == null) {
            SafetyModule.logWarning("""[EasyAdActivity] onWindowFocusChanged: ad is null""")
            return
        }
        if (hasFocus) {
            throw NullPointerException()
        }
    }

}
