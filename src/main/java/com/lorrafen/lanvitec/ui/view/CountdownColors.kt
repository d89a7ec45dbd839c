package com.lorrafen.lanvitec.ui.view

import android.graphics.Color

// Color values of the countdown view.
internal val translucentBlack = Color.parseColor("#B4FFFFFF") //with alpha
/**
 * Alpha 0x52 over black; CircleCountdownView fills its circle with it.
 */
internal val translucentWhite = Color.parseColor("#52000000")
