package appset

import android.content.Context
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import advertising.RetryIntervals
import idlog.IdLogger
import nl.r_2
import nl.y_2
import nl.z_2
import retry.RetryWithDelay

internal class AppSetIdProvider(private val context: Context) : AppSetIdSource {

    private val idSubject = pm.a_2.T0<String>()

    init {
        // The fetch starts on construction. The ID reaches callers only through idSubject.
        fetchAppSetId().G()
    }

    private fun fetchAppSetId(): y_2<String> =
        y_2.h<String> { emitter ->
            requestId(emitter)
        }
            .K(om.a_2.c())
            .F(AppSetIdRetryPolicy(RetryIntervals.getShortIntervals()))

    private fun requestId(emitter: z_2<String>) {
        AppSet.getClient(context).appSetIdInfo.run {
            addOnSuccessListener { info -> onIdSuccess(emitter, info) }
            addOnFailureListener { exception -> onIdFailure(emitter, exception) }
        }
    }

    private fun onIdSuccess(emitter: z_2<String>, info: AppSetIdInfo) {
        val id = info.id
        // Completes the emitter first, then pushes the ID to idSubject for every current observer.
        emitter.onSuccess(id)
        idSubject.onNext(id)

        IdLogger.info("AppSetId: $id")
    }

    private fun onIdFailure(emitter: z_2<String>, exception: Exception) {
        // The error reaches the emitter, so AppSetIdRetryPolicy can request the ID again after the
        // short intervals.
        emitter.onError(exception)
        IdLogger.error("Error on AppSetId fetch", exception)
    }

    override fun getIdObservable(): r_2<String> =
        idSubject

    override fun getIdSingle(): y_2<String> =
        idSubject.I()

    override fun getId(): String =
        idSubject.V0()

    private class AppSetIdRetryPolicy(
        intervals: IntArray
    ) : RetryWithDelay(intervals, true) {
        // Only logs. The message treats delay as seconds.
        override fun onRetry(delay: Int) {
            IdLogger.debug("AppSetId will retry in $delay(s)")
        }
    }
}
