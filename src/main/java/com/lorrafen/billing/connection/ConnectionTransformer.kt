package com.lorrafen.billing.connection

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

internal class ConnectionTransformer<T> : FlowableTransformer<T, T> {

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        // refCount cancels upstream when the last subscriber leaves, which ends the connection.
        // The second completion completes the stream for everyone.
        return upstream
                .share()        // all observers wait for the connection
                .repeat(2)      // reconnect once when the billing client disconnects
                .replay()       // same client instance for all observers
                .refCount()
    }
}
