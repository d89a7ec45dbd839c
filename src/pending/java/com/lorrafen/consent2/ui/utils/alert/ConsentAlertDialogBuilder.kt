/*
 * Builds Material alert dialogs whose window gets a fixed width, by default the
 * consent_alert_dialog_width dimension in pixels, and a height that wraps its content.
 */
package com.lorrafen.consent2.ui.utils.alert

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.lorrafen.consent2.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal class ConsentAlertDialogBuilder constructor(
    context: Context,
    private val dialogWidth: Int = context.resources.getDimensionPixelSize(R.dimen.consent_alert_dialog_width)
) : MaterialAlertDialogBuilder(context) {

    private fun AlertDialog.setDefaultWidth() = apply {
        window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun create(): AlertDialog = super.create().setDefaultWidth()
}
