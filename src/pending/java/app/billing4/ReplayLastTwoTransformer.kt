package app.billing4

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableTransformer
import org.reactivestreams.Publisher

class ReplayLastTwoTransformer<T> : FlowableTransformer<T, T> {
    override fun apply(upstream: Flowable<T>): Publisher<T> {
        // Retries twice on error; later subscribers get items replayed from one shared connection.
        return upstream
            .share()
            .retry(2)
            .replay()
            .refCount()
    }
}
