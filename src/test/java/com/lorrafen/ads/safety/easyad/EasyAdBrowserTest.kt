/*
 * Opens EasyAdBrowserActivity with a click url and a popup flag in the intent. It checks that the
 * WebView it puts first under the content view loaded that url, and how the WebView is sized.
 * Full-screen mode fills the height, while popup mode takes half the real screen height, anchored
 * to the bottom.
 */
package com.lorrafen.ads.safety.easyad

import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.lorrafen.extensions.getRealScreenSize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** C9: the ad click browser opens the clicked url, full screen or as a popup over the bottom half. */
@RunWith(RobolectricTestRunner::class)
class EasyAdBrowserTest {

    /**
     * Builds the activity through its full lifecycle and returns it with the first child of the
     * content view, which must be a WebView or the cast fails.
     */
    private fun open(url: String, popup: Boolean): Pair<EasyAdBrowserActivity, WebView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), EasyAdBrowserActivity::class.java)
            .putExtra("KEY_CLICK_URL", url)
            .putExtra("KEY_IS_POPUP", popup)
        val activity = Robolectric.buildActivity(EasyAdBrowserActivity::class.java, intent).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        return activity to content.getChildAt(0) as WebView
    }

    @Test
    fun opensTheClickedUrl() {
        val (_, full) = open("https://ads.example/click?id=7", popup = false)
        assertEquals("https://ads.example/click?id=7", shadowOf(full).lastLoadedUrl)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, full.layoutParams.height)

        val (activity, popup) = open("https://ads.example/landing", popup = true)
        assertEquals("https://ads.example/landing", shadowOf(popup).lastLoadedUrl)
        val params = popup.layoutParams as FrameLayout.LayoutParams
        // Half the real screen height, using integer division.
        assertEquals(activity.getRealScreenSize()!!.y / 2, params.height)
        assertEquals(Gravity.BOTTOM, params.gravity)
    }
}
