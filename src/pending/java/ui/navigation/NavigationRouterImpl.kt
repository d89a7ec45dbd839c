/*
 * Router built on BaseRouter, driven by the consent navigator.
 */
package ui.navigation

import consent.navigation.ConsentNavigation
import router.BaseRouter

internal class NavigationRouterImpl(
    navigator: ConsentNavigation,
) : BaseRouter(navigator), NavigationRouter
