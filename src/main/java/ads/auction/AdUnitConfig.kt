package ads.auction

/**
 * One ad unit id, enabled when the id is set.
 */
interface AdUnitConfig {
    val isEnabled: Boolean

    val adUnitId: String
}
