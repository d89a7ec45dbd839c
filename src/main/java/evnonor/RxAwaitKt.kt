/*
 * Suspending bridges from RxJava Completable and Single sources to coroutines. Each subscribes
 * once inside suspendCancellableCoroutine and resumes with completion or the emitted value, or
 * rethrows the error in the caller. Cancelling the coroutine disposes the Rx subscription through
 * disposeOnCancel, which is registered as soon as onSubscribe delivers the disposable.
 */
package evnonor

import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

@Suppress("UNUSED", "unused_parameter")
public suspend fun CompletableSource.awaitCompletion() {
    suspendCancellableCoroutine<Unit> { continuation ->
        subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                continuation.disposeOnCancel(d)
            }

            override fun onComplete() {
                continuation.resume(Unit)
            }

            override fun onError(error: Throwable) {
                continuation.resumeWithException(error)
            }
        })
    }
}

/**
 * Suspends until the Single emits; the value is returned, and an error is thrown from this call.
 */
public suspend fun <T> SingleSource<T>.awaitSingle(): T = suspendCancellableCoroutine { cont ->
    subscribe(object : SingleObserver<T> {
        override fun onSubscribe(d: Disposable) {
            cont.disposeOnCancel(d)
        }

        override fun onSuccess(value: T & Any) {
            cont.resume(value)
        }

        override fun onError(error: Throwable) {
            cont.resumeWithException(error)
        }
    })
}

/**
 * The handler runs when the continuation is cancelled; disposing there asks the Rx source to stop,
 * so no further result is delivered to a cancelled waiter.
 */
public fun CancellableContinuation<*>.disposeOnCancel(disposable: Disposable) = invokeOnCancellation {
    disposable.dispose()
}
