package com.lorrafen.ads.rx

import android.os.Looper

/**
 * Checks if current thread is main or not
 */
internal fun isMainThread(): Boolean {
    return isMainLooper()
}

private fun isMainLooper(): Boolean {
    // myLooper is null on threads without a looper, which yields false.
    return Looper.myLooper() == Looper.getMainLooper()
}
