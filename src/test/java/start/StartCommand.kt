package start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: `mvn -q test -Dtest=StartCommand -Dsteps="step;step;..."` with the steps
 * `tap:<view id name>`, `back`, `wait` (for the next screen or page), `home`, `call:<Class.Method(args)>` and `js:<Interface.method(args)>`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [promo.PageLoadingWebView::class]) // a web engine: pages load (and precache) from the local server
class StartCommand {
    @Test
    fun run() {
        val harness = Harness()
        adsctl.goOnline(harness.app) // the background work reaches the local server
        harness.start()
        // a step that fails is reported and the next steps still run; the run fails at the end
        val failed = System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
            .filter { step -> runCatching { harness.step(step) }.onFailure { println("failed: $step"); it.printStackTrace(System.out) }.isFailure }
        println("reached: ${harness.reached.joinToString(" -> ")}")
        // the background work that reached the maker's servers (the local stand-in)
        println("server: ${localserver.LocalServer.received().groupingBy { "${it.method} ${it.path}" }.eachCount()}")
        check(failed.isEmpty()) { "failed steps: $failed" }
    }
}
