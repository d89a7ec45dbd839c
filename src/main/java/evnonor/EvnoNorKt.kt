/*
 * Adapts an RxJava ObservableSource into a cold Flow. Each collection subscribes a new
 * FlowSubscriber that feeds the channel. When the flow closes, DisposeAction disposes the
 * subscription through the shared reference.
 */
package evnonor

import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Suppress("UNUSED")
public fun <T> ObservableSource<T>.asFlow(): Flow<T> {
    return callbackFlow {
        val reference = AtomicReference<Disposable>()
        subscribe(FlowSubscriber(this, reference))
        awaitClose(DisposeAction(reference))
    }
}
