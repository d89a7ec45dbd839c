/*
 * Runs a block on the Android main thread. It runs immediately when already there; otherwise it is
 * scheduled through an RxJava Completable on the main-thread scheduler.
 */
package ads.max

import android.os.Looper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

internal fun runOnMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Completable
            .fromCallable(block)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }
}
