/*
 * Holds the single pre-bid flag with value equality: two instances are equal exactly when
 * isEnabled matches, and hashCode returns 1 or 0 to agree with that.
 */
package com.lorrafen.ads.bidmachine.config2

internal class PreBidConfigImpl(
    override val isEnabled: Boolean
) : PreBidConfig {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreBidConfigImpl) return false

        if (isEnabled != other.isEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        return if (isEnabled) 1 else 0
    }

    override fun toString(): String {
        return "BidMachinePreBidConfigImpl(isEnabled=$isEnabled)"
    }
}
