/*
 * Read access to the event tracking config, as streams or as a current snapshot.
 */
package config.ets

import nl.Observable

internal interface EtsConfigProvider {

    fun observeEnabled(): Observable<Boolean>

    fun observeConfig(): Observable<EtsConfig>

    fun getConfig(): EtsConfig
}
