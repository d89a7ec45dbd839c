/*
 * True when called on the thread that runs the main Looper.
 */
package app.adtracking2

import android.os.Looper

internal fun isMainThread() = isMainLooper()

private fun isMainLooper() = Looper.myLooper() == Looper.getMainLooper()
