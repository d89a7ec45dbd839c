/*
 * Treats an activity as dead once it is destroyed or finishing.
 */
@file:JvmName("ActivityExtensionsKt")

package com.lorrafen.extensions

import android.app.Activity

public fun Activity.isActivityDead(): Boolean {
    return isDestroyed || isFinishing
}
