/*
 * Turns MediaStore notifications for external images into an RxJava stream of image URIs. Each
 * subscription registers its own ContentObserver, whose callbacks run on a dedicated handler
 * thread, and unregisters it when the subscription is cancelled.
 */
package com.lorrafen.ads.analytics.screenshot

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class ScreenshotObserver(
    private val contentResolver: ContentResolver
) : ObservableOnSubscribe<Uri> {

    private val handler: Handler
    private val mediaUri: String = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()

    init {
        // One handler thread per instance serves all subscriptions, so callbacks stay off the main
        // thread.
        val thread = HandlerThread("AdScreenshotObserver")
        thread.start()
        handler = Handler(thread.looper)
    }

    override fun subscribe(emitter: ObservableEmitter<Uri>) {
        val observer = object : ContentObserver(handler) {
            override fun onChange(
                selfChange: Boolean,
                uri: Uri?
            ) {
                super.onChange(selfChange, uri)
                uri?.let {
                    // Only URIs containing the external images URI pass, and the query is cleared
                    // so that two URIs that differ only in their query compare equal downstream.
                    if (uri.toString().contains(mediaUri)) {
                        emitter.onNext(uri.buildUpon().clearQuery().build())
                    }
                }
            }
        }
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            observer
        )
        emitter.setCancellable {
            contentResolver.unregisterContentObserver(observer)
        }
    }

}
