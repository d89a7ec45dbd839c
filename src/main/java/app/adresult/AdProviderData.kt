/*
 * Holds the outcome of one ad provider's attempt: provider, network, CPM, start and end
 * timestamps, success flag and optional issue text. The nested Builder fixes the provider and
 * fills the rest from defaults or its setters. equals, hashCode and toString are written by hand
 * over all seven properties, so a new property must be added to each of the three.
 */
package app.adresult

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider

class AdProviderData(
    val adProvider: AdProvider,
    val adNetwork: AdNetwork,
    val cpm: Double,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val isSuccess: Boolean,
    val issue: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdProviderData) return false
        // Provider and network are compared by reference, not equals, so two distinct but
        // equal-valued objects make records unequal; hashCode still uses their own hashCode.
        if (adProvider !== other.adProvider) return false
        if (adNetwork !== other.adNetwork) return false
        // compareTo, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0, which
        // matches Double.hashCode so equal records hash alike.
        if (cpm.compareTo(other.cpm) != 0) return false
        if (startTimestamp != other.startTimestamp) return false
        if (endTimestamp != other.endTimestamp) return false
        if (isSuccess != other.isSuccess) return false
        return issue == other.issue
    }

    override fun hashCode(): Int {
        var result = adProvider.hashCode()
        result = 31 * result + adNetwork.hashCode()
        result = 31 * result + cpm.hashCode()
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + endTimestamp.hashCode()
        result = 31 * result + (if (isSuccess) 1 else 0)
        // A null issue contributes 0 to the hash.
        result = 31 * result + (issue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdProviderData(adProvider=$adProvider, adNetwork=$adNetwork, cpm=$cpm, startTimestamp=$startTimestamp, endTimestamp=$endTimestamp, isSuccess=$isSuccess, issue=$issue)"
    }

    /**
     * Defaults until set: network UNKNOWN, cpm 0.0, both timestamps 0, not successful, no issue.
     * Each build call makes a new record from the current values.
     */
    class Builder(private val adProvider: AdProvider) {
        private var adNetwork: AdNetwork = AdNetwork.UNKNOWN
        private var cpm: Double = 0.0
        private var startTimestamp: Long = 0
        private var endTimestamp: Long = 0
        private var isSuccess: Boolean = false
        private var issue: String? = null

        fun build(): AdProviderData {
            return AdProviderData(
                adProvider,
                adNetwork,
                cpm,
                startTimestamp,
                endTimestamp,
                isSuccess,
                issue
            )
        }

        fun setAdNetwork(adNetworkName: AdNetwork?): Builder {
            // A null argument is stored as UNKNOWN, so built records never carry a null network.
            adNetwork = adNetworkName ?: AdNetwork.UNKNOWN
            return this
        }

        fun setCpm(cpm: Double): Builder {
            this.cpm = cpm
            return this
        }

        fun setEndTimestamp(endTimestamp: Long): Builder {
            this.endTimestamp = endTimestamp
            return this
        }

        fun setIssue(issue: String?): Builder {
            this.issue = issue
            return this
        }

        fun setStartTimestamp(startTimestamp: Long): Builder {
            this.startTimestamp = startTimestamp
            return this
        }

        fun setSuccess(isSuccess: Boolean): Builder {
            this.isSuccess = isSuccess
            return this
        }
    }
}
