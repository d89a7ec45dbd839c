/*
 * Reads the DSP name from a MAX ad's values, which may be null.
 */
package ads.max

import com.applovin.mediation.MaxAd

internal fun MaxAd.getDspName(): String? =
    getAdValue("dsp_name")
