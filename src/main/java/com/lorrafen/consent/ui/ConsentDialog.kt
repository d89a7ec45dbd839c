/*
 * Material alert dialog builder whose create() adjusts each dialog it builds. On tablets it sets
 * the window to a fixed dimension width with wrapping height. Once the dialog is shown, it drops
 * the content panel's minimum height to zero.
 */
package com.lorrafen.consent.ui

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.lorrafen.consent2.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Dialog builder that limits the width of the created [AlertDialog] on tablets
 * and resets the minimum height of its content panel.
 */
public class ConsentDialog(context: Context) : MaterialAlertDialogBuilder(context) {

    private fun AlertDialog.fixContentPanelMinHeight(): AlertDialog {
        // The panel is looked up at show time, when the dialog's views are in place; this call
        // replaces any show listener already set on the dialog.
        setOnShowListener { di -> resetContentMinHeight(this, di) }
        return this
    }

    private fun resetContentMinHeight(dialog: AlertDialog, di: DialogInterface) {
        // If no contentPanel view is found, nothing changes.
        dialog.findViewById<View>(R.id.contentPanel)?.minimumHeight = 0
    }

    private fun AlertDialog.fixDialogWidth(): AlertDialog {
        // Only when the isTablet resource is true is the width fixed; otherwise the default width
        // stays.
        if (context.resources.getBoolean(R.bool.isTablet)) {
            window?.setLayout(
                context.resources.getDimensionPixelSize(R.dimen.dialogWidth),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return this
    }

    /**
     * Both steps return the same dialog instance, so they chain onto the result of super.create().
     */
    override fun create(): AlertDialog {
        return super.create()
            .fixDialogWidth()
            .fixContentPanelMinHeight()
    }
}
