/*
 * Screen groups that the consent navigator closes together in closeGroup.
 */
package consent.navigation

internal enum class ConsentGroup {
    CONSENT,
    BROWSER,
    PRIVACY_SETTINGS
}
