package consent.vendorlist

/**
 * The TCF ids the app asks about: consent purposes, legitimate-interest purposes, the purposes
 * without which partners stay declined, and the special purposes and features it lists.
 */
internal object PurposeIdSets {
    val purposes: Set<Int> = setOf(1, 3, 4, 5, 6)
    val legIntPurposes: Set<Int> = setOf(2, 7, 8, 9, 10)
    val requiredPurposes: Set<Int> = setOf(1, 3, 5)
    val specialPurposeIds: Set<Int> = setOf(1, 2)
    val featureIds: Set<Int> = setOf(1, 2, 3)
}
