/*
 * Shows a dialog campaign as an alert that cannot be cancelled, with a title, a message and two
 * buttons. The positive button calls trackCloseAndDismiss and the negative button only dismisses.
 * The dismiss listener runs closeAndFinish, and each time the dialog is shown an impression is
 * tracked with the saved state.
 */
package com.lorrafen.lanvitec.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.lorrafen.lanvitec.model.DialogCampaign

internal class AlertCampaignDialog : BaseCampaignDialog<DialogCampaign>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context
        // Without a context no builder can be made, so the fragment dismisses itself and returns
        // the base class's dialog instead.
        if (context == null) {
            dismissAllowingStateLoss()
            return super.onCreateDialog(savedInstanceState)
        }

        return AlertDialog.Builder(context)
            .setTitle(campaign.title)
            .setMessage(campaign.message)
            .setPositiveButton(campaign.actionButtonText) { _, _ ->
                trackCloseAndDismiss()
            }
            .setNegativeButton(campaign.closeButtonText) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .also {
                it.setOnDismissListener { closeAndFinish() }
                it.setOnShowListener { trackImpression(savedInstanceState) }
                it.show()
            }
    }
}
