/*
 * Opens banner actions as view intents. The first processor whose canHandle accepts the action and
 * banner type rewrites the URL, and the result is launched from the activity held by
 * BatteryAnalyticsHub. When no processor matches, a pass-through processor returns the action
 * unchanged. The click is sent to ActionLogger just before launch, and failures are logged instead
 * of thrown.
 */
package app.banner.action

import android.content.Intent
import android.net.Uri
import appstate.BatteryAnalyticsHub
import logging.ActionLogger
import nl.y_2
import pl.a_2
import ixnerio.IxneRioModule

internal class BannerActionDispatcher(
        private val logger: ActionLogger,
        private val actionProcessors: List<ActionProcessor>
) {

    fun dispatch(id: String, type: String, tag: String, action: String) {
        // List order sets priority: a processor that accepts broadly, placed first, hides every
        // processor after it.
        val processor = actionProcessors
                .firstOrNull { it.canHandle(action, type) }
                ?: PassThroughProcessor()

        processor.process(action)
                .B(a_2.a())
                .n { dispatchProcessed(id, type, tag, it) }
                .G()
    }

    private fun dispatchProcessed(id: String, type: String, tag: String, processedAction: String) {
        openDeepLink(id, type, tag, processedAction)
    }

    private fun openDeepLink(id: String, type: String, tag: String, url: String) {
        val activity = BatteryAnalyticsHub.getInstance().context
        // With no activity, the action is dropped and the click never reaches the action logger.
        if (activity == null) {
            IxneRioModule.log("Cannot execute banner action: resumed activity is null")
            return
        }

        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }

        try {
            // The click is logged even if startActivity then fails.
            logger.log(id, type, tag)
            activity.startActivity(intent)
        } catch (e: Throwable) {
            IxneRioModule.log("Unable to process action: no activity to handle this deep-link")
        }
    }

    /**
     * Accepts every action and wraps it unchanged; it is only built when no listed processor
     * matches.
     */
    private class PassThroughProcessor : ActionProcessor {

        override fun process(action: String): y_2<String> {
            return y_2.x(action)
        }

        override fun canHandle(action: String, bannerType: String): Boolean {
            return true
        }
    }
}
