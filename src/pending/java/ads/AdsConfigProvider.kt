/*
 * Exposes the current ads config and a stream of its updates.
 */
package ads

import io.reactivex.Observable

interface AdsConfigProvider {
    fun observeConfig(): Observable<AdsConfig>
    fun getConfig(): AdsConfig
}
