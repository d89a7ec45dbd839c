/*
 * Two Activity extensions show or hide the status bar through the insets controller that
 * WindowCompat gives for the window and its decor view.
 */
package com.lorrafen.extensions

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

fun Activity.showStatusBar() =
    WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.statusBars())

fun Activity.hideStatusBar() =
    WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.statusBars())
