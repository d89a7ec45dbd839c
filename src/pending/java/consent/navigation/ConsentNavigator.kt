/*
 * Adds stack clearing and access to the dismiss subject on top of consent navigation.
 */
package consent.navigation

import nl.r_2

internal interface ConsentNavigator : ConsentNavigation {

    fun clear()

    fun getDismissSubject(): r_2<Unit>
}
