/*
 * Base for providers that keep an adapter factory for their subclasses.
 */
package com.lorrafen.ads.dalvavel

internal abstract class DalvaVelProviderBase<AdapterT>(
    protected val adapterFactory: AdapterFactory<AdapterT>
) : DalvaVelProvider where AdapterT : DalvaVelAdapter<*, *> {

    /**
     * Only null falls back to the default; an explicit 0.0 is kept.
     */
    protected fun valueOrDefault(value: Double?, defaultValue: Double) =
        value ?: defaultValue

    override val isReady: Boolean
        get() = config.isEnabled
}
