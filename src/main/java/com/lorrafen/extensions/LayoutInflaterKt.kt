/*
 * Inflates a layout resource with the context's LayoutInflater, detached from any parent by
 * default.
 */
package com.lorrafen.extensions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * When a group is given without attaching, it only supplies layout params. The result is asserted
 * non-null.
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun Context.inflateView(
    @LayoutRes layoutRes: Int,
    group: ViewGroup? = null,
    attachToRoot: Boolean = false
): View = LayoutInflater.from(this).inflate(layoutRes, group, attachToRoot)!!
