package start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: `mvn -q test -Dtest=StartCommand -Dsteps="step;step;..."` with the steps
 * `tap:<view id name>`, `back` and `call:<Class.Method(args)>`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCommand {
    @Test
    fun run() {
        val harness = Harness().start()
        System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
            .forEach(harness::step)
        println("reached: ${harness.reached.joinToString(" -> ")}")
    }
}
