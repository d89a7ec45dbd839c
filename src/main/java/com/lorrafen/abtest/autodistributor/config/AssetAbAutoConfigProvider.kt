/*
 * Loads the auto-distributor configuration from the bundled asset sdk/ab_test.json on the IO
 * scheduler. It parses the asset with a Gson instance that has AbAutoDistributorDeserializer
 * registered. Any exception while opening, reading or parsing is logged and becomes an empty Maybe
 * rather than an error.
 */
package com.lorrafen.abtest.autodistributor.config

import android.content.Context
import com.lorrafen.abtest.module.AbTestLogger
import com.lorrafen.extensions.readText
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

internal class AssetAbAutoConfigProvider(private val context: Context,
                                         private val gson: Gson = GsonBuilder()
                                                 .registerTypeAdapter(AbAutoDistributorConfig::class.java, AbAutoDistributorDeserializer())
                                                 .create()) : AbAutoConfigProvider {

    /**
     * fromCallable completes empty when readConfig returns null, so subscribers see onComplete
     * without a value.
     */
    override fun getConfig(): Maybe<AbAutoDistributorConfig> = Maybe
            .fromCallable<AbAutoDistributorConfig>(::readConfig)
            .subscribeOn(Schedulers.io())

    private fun readConfig(): AbAutoDistributorConfig? {
        return try {
            val stream = context.getAssets().open("sdk/ab_test.json")
            val configString = stream.readText()
            gson.fromJson(configString, AbAutoDistributorConfig::class.java)
        } catch (e: Exception) {
            AbTestLogger.logFine("[AbAutoConfigProvider] Can't read config, exception: ${e.message}")
            null
        }
    }

}
