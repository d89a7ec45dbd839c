/*
 * Turns broadcasts that match the filter into an Observable of intents, registering a receiver on
 * each subscribe and unregistering it on dispose.
 */
package com.lorrafen.rx

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class RxBroadcastReceiver(
    private val context: Context,
    private val intentFilter: IntentFilter
) : ObservableOnSubscribe<Intent> {

    override fun subscribe(emitter: ObservableEmitter<Intent>) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent?) {
                intent?.let { emitter.onNext(it) }
            }
        }

        // Registration needs a looper to deliver on, so a thread without one gets an error instead
        // of a receiver.
        val looper = Looper.myLooper()
        if (looper == null) {
            emitter.onError(Exception("Check your thread looper"))
        } else {
            if (looper == Looper.getMainLooper()) {
                context.registerReceiver(receiver, intentFilter)
                emitter.setCancellable { context.unregisterReceiver(receiver) }
            } else {
                // Off the main thread, a Handler on the current looper makes onReceive run on that
                // thread rather than the main one.
                context.registerReceiver(receiver, intentFilter, null, Handler(looper))
                emitter.setCancellable { context.unregisterReceiver(receiver) }
            }
        }
    }
}
