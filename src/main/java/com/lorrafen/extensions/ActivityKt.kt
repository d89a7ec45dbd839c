/*
 * Reports whether the activity is finishing or already destroyed.
 */
package com.lorrafen.extensions

import android.app.Activity

internal val Activity.isDestroyedOrFinishing: Boolean
    get() = isDestroyed || isFinishing
