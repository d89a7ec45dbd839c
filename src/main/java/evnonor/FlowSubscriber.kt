/*
 * Observer that forwards Rx signals into a callbackFlow channel: items are sent with a blocking
 * send, completion closes the channel, and an error closes it with that exception.
 */
package evnonor

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

public class FlowSubscriber<T> internal constructor(
    private val channel: ProducerScope<T>,
    private val reference: AtomicReference<Disposable>
) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        // Only the first subscription is stored. If DisposeAction has already set its marker, or
        // another disposable is present, the new one is disposed at once.
        if (!reference.compareAndSet(null, d)) {
            d.dispose()
        }
    }

    override fun onComplete() {
        channel.close()
    }

    override fun onError(e: Throwable) {
        channel.close(e)
    }

    override fun onNext(t: T & Any) {
        try {
            // Blocks the Rx emitting thread while the channel buffer is full. The send result is
            // ignored, and an interruption drops the item.
            channel.trySendBlocking(t)
        } catch (ex: InterruptedException) {
            // doNothing
        }
    }
}
