/*
 * Tests the Unity bridge: initialisation, message delivery, parameter parsing, and the EasyUtils
 * and WUtils helpers. Each test that needs a game screen creates an activity with a UnityPlayer as
 * its content and passes it to EasyUtils before UnityInit. Messages from the native side reach the
 * handler, which stores them as "name data" strings, only after the main looper has run.
 */
package lifecycle

import android.Manifest
import android.os.Looper
import androidx.activity.ComponentActivity
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.unity.JavaMessageHandler
import com.lorrafen.unity.UnityMessage
import com.lorrafen.unity.UnityParams
import com.lorrafen.unity.UnityReflection
import com.lorrafen.wrappers.EasyUtils
import com.lorrafen.wrappers.WUtils
import androidx.core.view.WindowCompat
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnityBridgeTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private val received = mutableListOf<String>()
    private val handler = JavaMessageHandler { name, data -> received += "$name $data" }

    /**
     * The activity is only created, never started or resumed, which is enough for UnityInit to
     * find it.
     */
    private fun gameScreen(): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).create().get()
        activity.setContentView(UnityPlayer(activity, null))
        EasyUtils.Initialize(activity, false)
        return activity
    }

    @Test
    fun unityInitThenMessageReachesHandler() {
        val activity = gameScreen()
        UnityPlugin.UnityInit("{\"logs\":true}", handler)
        assertSame(activity, UnityReflection.getUnityActivity())

        // The int 7 arrives as a JSON number, and the handler sees the message only after idle()
        // runs the main looper.
        UnityMessage("ETest").put("id", 7).send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ETest {\"id\":7}"), received)
        assertEquals("3.16.1", UnityPlugin.GetModuleVersion())
    }

    @Test
    fun paramsThatAreNotJsonAreEmpty() {
        // Input that is not JSON gives params with no keys instead of an exception.
        val params = UnityParams.parse("not json", "couldn't parse")
        assertFalse(params.has("logs"))
        assertEquals(listOf("a", "b"), UnityParams.parse("{\"ids\":[\"a\",\"b\"]}", "").getStringArray("ids"))
    }

    @Test
    fun easyUtilsAnswersPermissionRequests() {
        val activity = gameScreen()
        UnityPlugin.UnityInit("{}", handler)
        // The permission is granted before the request, so the result arrives without any dialog.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)

        assertTrue(EasyUtils.IsPermissionGranted(Manifest.permission.CAMERA))
        EasyUtils.RequestPermission(Manifest.permission.CAMERA)
        shadowOf(Looper.getMainLooper()).idle()
        // single() also checks that exactly one message arrived.
        assertEquals("EPermissionRequestResult", received.single().substringBefore(' '))
        assertTrue(received.single().contains("\"result\":true"))
        assertTrue(EasyUtils.GetPreferredLanguages().startsWith("{\"Languages\":[{"))

        // Passing false leaves isAppearanceLightStatusBars true once the change runs on the main
        // looper.
        WUtils.SetStatusBarStyle(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars)
    }
}
