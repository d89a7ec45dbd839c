/*
 * Takes a screenshot of one view by asking PixelCopy to copy the view's rectangle from its
 * activity window into a new RGB_565 bitmap. capture sizes the bitmap and reads the view's window
 * position right away, while the copy request itself is only made when the returned Maybe is
 * subscribed. The Maybe emits the filled bitmap when the copy succeeds. It completes empty when
 * the window is missing, when the copy fails, or when the request throws.
 */
package com.lorrafen.ads.safety.adtracker.brokenrender

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.Window
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter

internal class PixelCopyScreenshotCreator : ScreenshotCreator {

    override fun capture(activity: Activity, view: View): Maybe<Bitmap> {
        val window = activity.window
        if (window == null) return Maybe.empty()

        // Expects a view with nonzero width and height; otherwise createBitmap throws here, before
        // any Maybe is returned.
        val bitmapToDisplay = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.RGB_565
        )
        val locationOfViewInWindow = IntArray(2)
        // The position is read at call time, so a view that moves before subscription is copied
        // from its old place.
        view.getLocationInWindow(locationOfViewInWindow)

        return Maybe.create { emitter: MaybeEmitter<Bitmap> ->
            requestPixelCopy(
                window,
                locationOfViewInWindow,
                view,
                bitmapToDisplay,
                emitter
            )
        }
    }

    private fun requestPixelCopy(
        window: Window,
        locationOfViewInWindow: IntArray,
        view: View,
        bitmap: Bitmap,
        emitter: MaybeEmitter<Bitmap>
    ) {
        try {
            // Make the request to copy
            PixelCopy.request(
                window,
                Rect(
                    locationOfViewInWindow[0],
                    locationOfViewInWindow[1],
                    locationOfViewInWindow[0] + view.width,
                    locationOfViewInWindow[1] + view.height
                ), bitmap,
                PixelCopy.OnPixelCopyFinishedListener { i ->
                    onPixelCopyFinished(
                        emitter,
                        bitmap,
                        i
                    )
                },
                Handler(Looper.getMainLooper())
            )
        } catch (ignored: Throwable) {
            // Anything thrown by the request ends the Maybe empty rather than signalling onError.
            emitter.onComplete()
        }
    }

    private fun onPixelCopyFinished(
        emitter: MaybeEmitter<Bitmap>,
        bitmap: Bitmap,
        copyResult: Int
    ) {
        if (copyResult == PixelCopy.SUCCESS) {
            emitter.onSuccess(bitmap)
        } else {
            emitter.onComplete()
        }
    }

}
