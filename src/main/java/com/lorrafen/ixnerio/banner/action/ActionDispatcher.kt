/*
 * Turns a banner tap into an opened link: dispatch picks a processor for the action, receives its
 * result on the main thread, then fires an ACTION_VIEW intent from the resumed activity. The first
 * processor in list order whose canHandle accepts the action and type wins; if none does, a
 * passthrough returns the action unchanged.
 */
package com.lorrafen.ixnerio.banner.action

import android.content.Intent
import android.net.Uri
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.k.a.analytics.BannerImpressionTracker
import com.lorrafen.ixnerio.IxneRioLogger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

internal class ActionDispatcher(
    private val logger: BannerImpressionTracker,
    private val actionProcessors: List<ActionProcessor>
) {

    private class PassthroughActionProcessor : ActionProcessor {
        override fun process(action: String): Single<String> {
            return Single.just(action)
        }

        override fun canHandle(action: String, bannerType: String): Boolean = true
    }

    fun dispatch(id: String, type: String, tag: String, action: String) {
        actionProcessors.firstOrNull { it.canHandle(action, type) }
            .let { it ?: PassthroughActionProcessor() }
            .process(action)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                onActionProcessed(id, type, tag, it)
            }.subscribe()
    }

    private fun onActionProcessed(id: String, type: String, tag: String, processedAction: String) {
        openLink(id, type, tag, processedAction)
    }

    private fun openLink(id: String, type: String, tag: String, url: String) {
        // With no resumed activity the action is dropped after logging, and no impression is
        // tracked.
        val context = ActivityTracker.activityProvider.resumedActivity
            ?: return IxneRioLogger.d("Cannot execute banner action: resumed activity is null")

        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }

        // The impression is tracked before startActivity, so it is counted even when no activity
        // can handle the link and startActivity throws; either failure is only logged.
        runCatching {
            logger.trackImpression(id, type, tag)
            context.startActivity(intent)
        }.onFailure {
            IxneRioLogger.d("Unable to process action: no activity to handle this deep-link")
        }
    }
}
