/*
 * Checks UnityPlayerActivity's window and its settings shortcut. The UnityPlayer is the first
 * child of the content view, the window may draw outside the screen limits behind a transparent
 * status bar, and regaining focus sets exactly the hide-navigation and sticky immersive flags.
 * OpenSettings must start the app-details screen for this package with no history entry.
 */
package start

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.lorrafen.nonogram.color.UnityPlayerActivity
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** S3: the game screen hosts the Unity player, draws under the system bars and opens the app's settings. */
@RunWith(RobolectricTestRunner::class)
class GameScreenTest {

    @Test
    fun gameScreenHidesTheSystemBarsOnFocusAndOpensTheAppSettings() {
        val screen = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
        // This fails with a cast error if the player is not the first child of the content view.
        val player = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as UnityPlayer
        assertTrue(screen.window.attributes.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS != 0)
        assertEquals(Color.TRANSPARENT, screen.window.statusBarColor)

        // Clearing the flags first ensures the next assertion sees what the focus change sets, not
        // what setup left behind.
        player.systemUiVisibility = 0
        screen.onWindowFocusChanged(true)
        // Exact equality: no other system UI flag may be set.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, player.systemUiVisibility)

        screen.OpenSettings()
        val settings = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.parse("package:" + screen.packageName), settings.data)
        // With FLAG_ACTIVITY_NO_HISTORY, the settings screen does not stay on the back stack once
        // the user leaves it.
        assertTrue(settings.flags and Intent.FLAG_ACTIVITY_NO_HISTORY != 0)
    }
}
