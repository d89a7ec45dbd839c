/*
 * Maps integer codes to regions; a null or unmatched code, e.g. 3, gives UNKNOWN.
 */
package applies

enum class Region(val code: Int) {
    UNKNOWN(-1), EU(1), US_CA(2), OTHER(0);

    companion object {
        fun fromCode(value: Int?): Region {
            return entries.find { it.code == value } ?: UNKNOWN
        }
    }
}
