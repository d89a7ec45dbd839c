/*
 * Wraps MAX adapter initialization parameters and delegates every getter unchanged except
 * isTesting. isTesting also returns true when AdNetworkSettings.isDebugEnabled is set.
 */
package ads.max

import android.os.Bundle
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters

internal class ParametersWrapper(
    private val parameters: MaxAdapterInitializationParameters
) : MaxAdapterInitializationParameters {

    /**
     * Debug mode therefore forces adapters into test mode even when MAX reports non-testing
     * parameters.
     */
    override fun isTesting(): Boolean =
        parameters.isTesting() || AdNetworkSettings.isDebugEnabled

    override fun getAdUnitId(): String? =
        parameters.getAdUnitId()

    override fun getConsentString(): String? =
        parameters.getConsentString()

    override fun getCustomParameters(): Bundle? =
        parameters.getCustomParameters()

    override fun getLocalExtraParameters(): MutableMap<String, Any>? =
        parameters.getLocalExtraParameters()

    override fun getServerParameters(): Bundle? =
        parameters.getServerParameters()

    override fun hasUserConsent(): Boolean? =
        parameters.hasUserConsent()

    override fun isAgeRestrictedUser(): Boolean? =
        parameters.isAgeRestrictedUser()

    override fun isDoNotSell(): Boolean? =
        parameters.isDoNotSell()
}
