/*
 * Extends the web campaign dialog with a bridge that page scripts can call on a click, and for
 * rewarded campaigns adds a countdown that grants the reward. The dialog starts out not
 * cancelable. For rewarded campaigns the bridge refuses clicks until the countdown completes; then
 * onReward fires once, the dialog becomes cancelable and the close button appears. Non-rewarded
 * campaigns show the close button at once and accept clicks immediately.
 */
package com.lorrafen.lanvitec.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.file.RewardTimer
import com.lorrafen.promo.module.LanviTecModule
import io.reactivex.disposables.CompositeDisposable

internal abstract class BaseCampaignWebFragment<CampaignT : Campaign> : WebViewCampaignDialog<CampaignT>() {

    private var countdownTimer: RewardTimer? = null
    private var rewardGranted = false

    private val totalTime: Long
        get() = campaign.closeTimerSeconds

    private val disposables = CompositeDisposable()

    //region WebView
    private fun isCloseAllowed(): Boolean =
        if (campaign.isRewarded) {
            rewardGranted
        } else {
            true
        }

    private fun isRewardPending(): Boolean =
        campaign.isRewarded && !rewardGranted

    /**
     * rewardGranted ensures onReward fires at most once per fragment instance, even if completion
     * is signalled again.
     */
    private fun onCountdownComplete() {
        if (isRewardPending()) {
            rewardGranted = true
            presentationApi.onReward(campaign)
        }
        isCancelable = true
        showCloseButton()
    }

    private fun updateCountdown(remaining: Long) {
        // The fraction of time elapsed, as a percentage: with totalTime 30 and remaining 12, (100
        // * 18) / 30 = 60. The Long division truncates before toInt.
        val progress = (100 * (totalTime - remaining) / totalTime).toInt()
        buttonClose.setProgress(progress, remaining)
    }

    private fun onCountdownFinished() {
        onCountdownComplete()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isCancelable = false
    }

    override fun onDestroy() {
        super.onDestroy()

        disposables.dispose()
        // Released and cleared after the subscription that reads from it has been disposed.
        countdownTimer?.release()
        countdownTimer = null
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Exposes ctaClick to page scripts under the name "Android"; WebView invokes such methods
        // on a thread other than the main thread.
        webView?.addJavascriptInterface(CtaBridge(), "Android")

        if (campaign.isRewarded) {
            buttonClose.visibility = View.VISIBLE
            // Starts at full progress, showing the whole duration, until the first tick arrives.
            buttonClose.setProgress(100, totalTime)
            countdownTimer = RewardTimer(requireActivity(), pageState, BaseCampaignWebFragment::class.java, totalTime)
            // The subscription is kept in disposables so that onDestroy stops countdown updates.
            disposables.add(countdownTimer!!.getRemainingTime()
                .doOnNext { updateCountdown(it) }
                .doOnComplete { onCountdownFinished() }
                .subscribe()
            )
        } else {
            showCloseButton()
        }
    }

    inner class CtaBridge {
        @JavascriptInterface
        fun ctaClick() {
            // For rewarded campaigns, a click before the countdown completes is only logged as a
            // warning and the dialog stays open.
            if (isCloseAllowed()) {
                trackCloseAndDismiss()
            } else {
                LanviTecModule.instance.warning("Click not possible")
            }
        }
    }
    //endregion
}
