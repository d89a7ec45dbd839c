/*
 * Marker interface extending Router without adding members.
 */
package ui.navigation

import router.Router

interface NavigationRouter : Router
