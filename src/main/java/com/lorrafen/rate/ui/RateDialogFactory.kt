/*
 * Builds a non-cancelable alert dialog whose buttons report to an optional callback and then close
 * the host activity. The positive path passes the host's own package name to openInStore before
 * finishing, the negative path dismisses and then finishes, and dismissal only notifies the
 * callback.
 */
package com.lorrafen.rate.ui

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.lorrafen.extensions.openInStore
import com.lorrafen.rate.config.RateDialogTexts

/**
 * Factory for creating rate dialog.
 */
internal object RateDialogFactory {

    private fun onPositiveClicked(
        callback: RateCallback?,
        activity: Activity,
        dialog: DialogInterface,
        which: Int
    ) {
        callback?.onPositiveClick()
        val packageName = activity.packageName
        activity.openInStore(packageName)
        activity.finish()
    }

    private fun onNegativeClicked(
        callback: RateCallback?,
        activity: Activity,
        dialog: DialogInterface,
        which: Int
    ) {
        callback?.onNegativeClick()
        // Dismissing before finish means onDismiss reaches the callback right after
        // onNegativeClick.
        dialog.dismiss()
        activity.finish()
    }

    private fun onDismissed(
        callback: RateCallback?,
        dialog: DialogInterface
    ) {
        callback?.onDismiss()
    }

    /**
     * Because the dialog is not cancelable, back presses and outside touches cannot close it, so
     * the buttons are the exits. A null callback still lets the buttons open the store or finish
     * the activity.
     */
    fun createDialog(
        activity: Activity,
        rateDataConfig: RateDialogTexts,
        callback: RateCallback?
    ): AlertDialog =
        AlertDialog.Builder(activity)
            .setTitle(rateDataConfig.title)
            .setMessage(rateDataConfig.message)
            .setCancelable(false)
            .setPositiveButton(rateDataConfig.ok) { dialog, which ->
                onPositiveClicked(callback, activity, dialog, which)
            }
            .setNegativeButton(rateDataConfig.cancel) { dialog, which ->
                onNegativeClicked(callback, activity, dialog, which)
            }
            .setOnDismissListener { dialogInterface ->
                onDismissed(callback, dialogInterface)
            }
            .create()

}
