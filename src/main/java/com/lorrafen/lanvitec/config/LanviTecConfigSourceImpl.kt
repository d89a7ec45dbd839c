/*
 * Subscribes at construction to remote config updates, maps each on the computation scheduler and
 * pushes it into a subject seeded with the default config, so getConfig and new subscribers get
 * the latest value.
 */
package com.lorrafen.lanvitec.config

import com.lorrafen.config.ConfigSource
import com.lorrafen.lanvitec.config.dto.LanviTecConfigDto
import com.lorrafen.lanvitec.model.LanviTecConfig
import com.lorrafen.promo.module.LanviTecModule
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Observes remote config and keeps the latest mapped [LanviTecConfig].
 */
internal class LanviTecConfigSourceImpl(
    configModule: ConfigSource,
    lanviTecConfigMapper: ConfigMapper = CampaignMapper
) : LanviTecConfigSource {

    /**
     * The default seed gives getConfig a value before any remote update arrives.
     */
    private val configSubject = BehaviorSubject
        .createDefault(LanviTecConfig.createDefault())

    init {
        // A failure is logged and then absorbed by the empty error handler; the stream stops and
        // the subject keeps its last value.
        configModule
            .observeLanviTecConfig(
                LanviTecConfigDto::class.java,
                LanviTecConfigAdapterV1()
            )
            .map { lanviTecConfigMapper.mapConfig(it) }
            .subscribeOn(Schedulers.computation())
            .doOnNext { configSubject.onNext(it) }
            .doOnError { e ->
                LanviTecModule.instance.logSevereWithThrowable("Error on processing config update", e)
            }
            .subscribe({ }, { })
    }

    override fun getConfig(): LanviTecConfig = requireNotNull(configSubject.value)


    /**
     * Returns the subject itself, which replays its current value to each new subscriber.
     */
    override val configObservable: Observable<LanviTecConfig>
        get() = configSubject
}
