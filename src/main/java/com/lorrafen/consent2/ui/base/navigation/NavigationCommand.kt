/*
 * Closed set of navigation requests passed to Navigator.execute. Because the class is sealed, the
 * when in FragmentNavigator.execute covers every case without an else branch. OpenFragment passes
 * no arguments by default.
 */
package com.lorrafen.consent2.ui.base.navigation

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

internal sealed class NavigationCommand {
    object BackCommand : NavigationCommand()
    data class OpenFragment(
        val screen: KClass<out Fragment>,
        val args: Bundle? = null
    ) : NavigationCommand()
    data class OpenActivity(
        val activityClass: KClass<out Activity>
    ) : NavigationCommand()
}
