/*
 * Presents ads through an inner presenter that the factory builds from the current config's
 * network, and rebuilds it only when a config with a different network is assigned. Each build
 * starts the presenter's initialization and emits on the initialization subject when that
 * completes. It also points the ready relay at the new presenter's ready events, so callers keep
 * one stream across rebuilds.
 */
package ads.manager

import android.app.Activity
import ads.events.ImpressionInfo
import app.adtracking2.ObservableRelay
import mediation.config2.MediatorConfig
import mediation.info.MediationInfo
import nl.Completable
import nl.Observable
import nm.subscribeBy

/**
 * Ad presenter that delegates to the manager created for the current mediator config.
 */
internal class AdManager(
    initialConfig: MediatorConfig,
    private val managerFactory: AdManagerFactory,
    private val mediationInfo: MediationInfo,
) : AdPresenter {

    private val readySubject: pm.a_2<Unit> = pm.a_2.create<Unit>()

    private val readyRelay: ObservableRelay<Unit> = ObservableRelay()

    /**
     * Declared after the subject and relay because createPresenter uses both while the object is
     * being constructed.
     */
    private var currentAdStream: AdPresenter = createPresenter(initialConfig)

    var config: MediatorConfig = initialConfig
        set(value) {
            if (field.adNetwork != value.adNetwork) {
                currentAdStream = createPresenter(value)
            }
            field = value
            // Mediation info is updated on every assignment, even when the presenter is kept.
            mediationInfo.updateConfig(value)
        }

    override fun showAd(activity: Activity, impressionId: ImpressionInfo) =
        currentAdStream.showAd(activity, impressionId)


    override fun initialization(): Completable =
        currentAdStream.initialization()

    override fun readyEvents(): Observable<Unit> = readyRelay

    fun initializationEvents(): Observable<Unit> = readySubject

    override fun isInitialized(): Boolean =
        currentAdStream.isInitialized()

    override fun isReady(): Boolean =
        currentAdStream.isReady()


    private fun createPresenter(config: MediatorConfig): AdPresenter {
        val network = config.adNetwork

        val presenter = managerFactory.createManager(network)

        presenter.initialization()
            .subscribeBy(onComplete = {
                readySubject.onNext(Unit)
            })

        readyRelay.setSource(presenter.readyEvents())

        return presenter
    }
}
