/*
 * Close handler for asFlow: it swaps in a disposed marker and disposes the stored subscription, so
 * any later subscription is disposed in FlowSubscriber.
 */
package evnonor

import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.disposables.Disposables

internal class DisposeAction(
    private val reference: AtomicReference<Disposable>
) : () -> Unit {
    override fun invoke() {
        reference.getAndSet(Disposables.disposed())?.dispose()
    }
}
