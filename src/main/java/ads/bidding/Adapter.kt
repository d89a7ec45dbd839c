/*
 * Common contract for an ad adapter: readiness, plus reading and replacing its config.
 */
package ads.bidding

import ads.dalvavel2.DalvaVelConfig

interface Adapter {

    val isReady: Boolean

    fun setConfig(config: DalvaVelConfig)

    fun getConfig(): DalvaVelConfig
}
