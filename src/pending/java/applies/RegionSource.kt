/*
 * Records where the stored region came from; a null or unmatched code, e.g. 7, reads as MANUAL.
 */
package applies

enum class RegionSource(val code: Int) {
    MANUAL(1), SERVER(2);

    companion object {
        fun fromCode(value: Int?): RegionSource{
            return entries.find { it.code == value } ?: MANUAL
        }
    }
}
