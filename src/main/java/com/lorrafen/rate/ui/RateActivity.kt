/*
 * Hosts the rate dialog: on creation it hands itself to the shared RateModule instance, which
 * shows the dialog over it.
 */
package com.lorrafen.rate.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorrafen.rate.RateModule

/**
 * Activity for showing a rate dialog.
 */
internal class RateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RateModule.getInstance().showDialog(this)
    }

}
