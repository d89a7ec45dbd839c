/*
 * Fetches the platform App Set ID once, when the provider is built, and republishes it through a
 * BehaviorSubject that all three accessors read. The fetch runs on the IO scheduler and retries
 * after failures using the short retry intervals. requestId connects the Task's success and
 * failure listeners to the Single emitter. A success both completes the Single and pushes the id
 * into the subject, so getId returns an empty string until the first success, while getIdSingle
 * waits for the first value, whether it is already cached or still to come.
 */
package appset

import android.content.Context
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import advertising.RetryIntervals
import com.lorrafen.rx.RetryWithDelay
import identification.IdentificationModule
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

internal class AppSetIdProvider(private val context: Context) : AppSetIdSource {

    private val idSubject = BehaviorSubject.create<String>()

    init {
        // The result is ignored because the id reaches callers only through idSubject. Each retry
        // subscribes again, which calls requestId with a fresh emitter.
        fetchAppSetId().subscribe()
    }

    private fun fetchAppSetId(): Single<String> =
        Single.create<String> { emitter ->
            requestId(emitter)
        }
            .subscribeOn(Schedulers.io())
            .retryWhen(AppSetIdRetryPolicy(RetryIntervals.getShortIntervals()))

    private fun requestId(emitter: SingleEmitter<String>) {
        AppSet.getClient(context).appSetIdInfo.run {
            addOnSuccessListener { info -> onIdSuccess(emitter, info) }
            addOnFailureListener { exception -> onIdFailure(emitter, exception) }
        }
    }

    private fun onIdSuccess(emitter: SingleEmitter<String>, info: AppSetIdInfo) {
        val id = info.id
        emitter.onSuccess(id)
        idSubject.onNext(id)

        IdentificationModule.info("AppSetId: $id")
    }

    private fun onIdFailure(emitter: SingleEmitter<String>, exception: Exception) {
        emitter.onError(exception)
        IdentificationModule.error("Error on AppSetId fetch", exception)
    }

    override fun getIdObservable(): Observable<String> =
        idSubject

    override fun getIdSingle(): Single<String> =
        idSubject.firstOrError()

    override fun getId(): String =
        idSubject.value.orEmpty()

    private class AppSetIdRetryPolicy(
        intervals: IntArray
    ) : RetryWithDelay(intervals, true) {
        // Called before each scheduled retry with its delay in seconds, and only logs it.
        override fun willScheduleRetry(delay: Int) {
            IdentificationModule.debug("AppSetId will retry in $delay(s)")
        }
    }
}
