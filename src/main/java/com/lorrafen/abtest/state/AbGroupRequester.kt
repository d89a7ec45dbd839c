/*
 * Requests the device's A/B groups from the server once identification is ready and hands the raw
 * response string to a caller-supplied listener. start waits for the first identifier and logs it.
 * It then runs a chain that waits on network availability, builds "ab_apply" parameters from the
 * given ParamsProvider, posts them and notifies the listener. An error anywhere in that chain goes
 * to AbGroupRetryPolicy, which resubscribes from the network check onward.
 */
package com.lorrafen.abtest.state

import android.content.Context
import com.lorrafen.abtest.module.AbTestLogger
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.net.BaseNetworkRequest
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.net.ParamsProvider
import com.lorrafen.net.request.PostRequest
import com.lorrafen.rx.RetryWithDelay
import com.lorrafen.web.utils.DeviceInfo
import com.lorrafen.web.utils.DeviceInfoSerializer
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class AbGroupRequester(context: Context, connectionManager: ConnectivityMonitor) : BaseNetworkRequest(context, connectionManager) {

    private val deviceInfoSerializer: DeviceInfoSerializer = DeviceInfoSerializer(DeviceInfo(context))

    internal fun start(abGroupsProvider: ParamsProvider, requestListener: (String) -> Unit) {
        // The groups request is subscribed only after this first-ID Completable completes.
        IdentificationProvider.getInstance().completeOnFirstId()
                .doOnComplete { logIdentified() }
                .andThen(requestAbGroups(abGroupsProvider, requestListener))
                .subscribe()
    }

    private fun requestAbGroups(abGroupsProvider: ParamsProvider, requestListener: (String) -> Unit): Completable {
        // observeOn moves parameter building, posting and listener notification onto the IO
        // scheduler.
        return observeNetworkAvailable()
                .observeOn(Schedulers.io())
                .flatMap { connected -> buildApplyRequest(abGroupsProvider, connected) }
                .flatMap { requestParams -> executeRequest(requestParams) }
                .doOnSuccess { response -> notifyResult(requestListener, response) }
                .retryWhen(AbGroupRetryPolicy())
                .ignoreElement()
    }

    private fun buildApplyRequest(abGroupsProvider: ParamsProvider, connected: Boolean): Single<Map<String, String>> {
        return buildParams("ab_apply", setOf(abGroupsProvider))
    }

    /**
     * A new PostRequest is created for every attempt, including retries.
     */
    private fun executeRequest(requestParams: Map<String, String>): Single<String> {
        return PostRequest(context, connectionManager.client, deviceInfoSerializer).post(requestParams)
    }

    private fun notifyResult(requestListener: (String) -> Unit, response: String) {
        requestListener.invoke(response)
    }

    private fun logIdentified() {
        AbTestLogger.instance.logConfig("Identification. One of required IDs received")
    }

    class AbGroupRetryPolicy : RetryWithDelay() {

        /**
         * Override from RetryWithDelay; it only logs the retry delay in seconds it receives.
         */
        override fun willScheduleRetry(seconds: Int) {
            AbTestLogger.instance.logConfig("AbGroup request: Retry in $seconds(s)")
        }
    }

}
