/*
 * Shares the upstream and resubscribes it up to two times on error. It replays every item to later
 * subscribers while at least one subscriber stays connected.
 */
package app.billing4

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

class ReplayLastTwoTransformer<T> : FlowableTransformer<T, T> {
    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream
            .share()
            .retry(2)
            .replay()
            .refCount()
    }
}
