/*
 * Declares the single call that fetches region and vendor list version data.
 */
package applies

import nl.y_2

interface AppliesApi {
    fun fetchApplies() : y_2<AppliesData>
}
