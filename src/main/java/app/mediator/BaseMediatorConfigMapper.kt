/*
 * Shared by the banner, inter and rewarded mappers: takes the enabled flag from isNotNullOrEmpty
 * on the id, then substitutes empty values for a null id or params.
 */
package app.mediator

import com.lorrafen.extensions.isNotNullOrEmpty
import mediation.config.AdUnitConfigImpl
import mediation.config.MediatorConfig

internal abstract class BaseMediatorConfigMapper {
    protected fun createConfig(adUnitId: String?, extraParams: Map<String, String>?): MediatorConfig =
        AdUnitConfigImpl(
            adUnitId.isNotNullOrEmpty(),
            adUnitId.orEmpty(),
            extraParams.orEmpty()
        )
}
