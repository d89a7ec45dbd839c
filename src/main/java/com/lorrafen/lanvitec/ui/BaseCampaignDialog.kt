/*
 * Base dialog fragment that reads its campaign from the fragment arguments, reports impression,
 * click and close events to a CampaignEventListener, and finishes the hosting activity once the
 * dialog goes away. The host must assign presentationApi before the view is created, because
 * onViewCreated reports the impression through it. A flag saved in onSaveInstanceState keeps a
 * configuration change from being counted either as a new impression or as a close.
 */
package com.lorrafen.lanvitec.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.internal.CampaignEventListener
import com.lorrafen.promo.R
import com.lorrafen.promo.module.LanviTecModule
import io.reactivex.android.schedulers.AndroidSchedulers

internal abstract class BaseCampaignDialog<CampaignT : Campaign> : DialogFragment() {

    protected lateinit var campaign: CampaignT
        private set

    lateinit var presentationApi: CampaignEventListener

    private var changingConfigurations: Boolean = false

    private var isCloseRequested = false

    private fun wasChangingConfigurations(savedInstanceState: Bundle?): Boolean {
        return savedInstanceState?.getBoolean("isChangingConfigurations", false) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LanviTecTheme)
        // When the arguments or the campaign are missing, the dialog only logs an error and
        // dismisses itself, and campaign is left unset.
        if (arguments == null) {
            LanviTecModule.instance.error("Args is empty. Ignore show")
            dismiss()
        } else {
            val campaign = requireArguments().getParcelable<CampaignT>("cross_promo_campaign")
            if (campaign == null) {
                LanviTecModule.instance.error("Campaign is missing. Ignore show")
                dismiss()
            } else {
                this.campaign = campaign
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This step is skipped when the latest onSaveInstanceState saw a configuration change, so
        // a rotation neither reports a close nor finishes the activity.
        if (!changingConfigurations) {
            closeAndFinish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        activity?.let {
            // The value is kept in the field, which onDismiss reads, and in the bundle, which the
            // recreated instance reads in trackImpression.
            changingConfigurations = it.isChangingConfigurations
            outState.putBoolean("isChangingConfigurations", changingConfigurations)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackImpression(savedInstanceState)
    }

    private fun dismissFromCallback() {
        // Tracking may finish after the fragment was removed, and dismiss would throw then.
        if (isAdded) dismiss()
    }

    protected fun trackCloseAndDismiss() {
        // Guards against repeated taps: only the first request tracks and dismisses, and the flag
        // is never reset.
        if (isCloseRequested) return
        isCloseRequested = true
        // Tracking errors are turned into completion so the dialog still dismisses, and the
        // dismissal runs on the main thread once tracking finishes.
        presentationApi.trackClick(campaign)
            .onErrorComplete()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(this::dismissFromCallback)
            .subscribe()
    }

    fun closeAndFinish() {
        presentationApi.onClose(campaign)
        activity?.finish()
    }

    fun trackImpression(savedInstanceState: Bundle?) {
        // An instance restored from a bundle that records a configuration change skips the report,
        // so one display is counted once.
        if (wasChangingConfigurations(savedInstanceState)) return

        presentationApi.onImpression(campaign)
    }

    companion object {

        /**
         * A null campaign yields an empty bundle, which onCreate then treats as a missing campaign
         * and dismisses.
         */
        fun createArguments(campaign: Campaign?): Bundle {
            val args = Bundle()
            campaign?.let {
                args.putParcelable("cross_promo_campaign", it)
            }
            return args
        }
    }
}
