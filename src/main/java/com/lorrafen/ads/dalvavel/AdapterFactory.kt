/*
 * Supplies a set of bid adapters; DalvaVelProviderBase takes one in its constructor.
 */
package com.lorrafen.ads.dalvavel

internal interface AdapterFactory<out AdapterT : DalvaVelAdapter<*, *>> {

    fun getAdapters(): Set<AdapterT>
}
