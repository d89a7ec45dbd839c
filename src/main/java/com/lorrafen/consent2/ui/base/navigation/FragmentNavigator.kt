/*
 * Carries out navigation commands against one activity. Fragment screens are swapped inside a
 * single container view and pushed onto the back stack, a back command pops that stack, and
 * activity commands start a new activity with no extras. currentFragment reports whatever fragment
 * currently occupies the container, and showFragment reads it before building its transaction.
 */
package com.lorrafen.consent2.ui.base.navigation

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.lorrafen.consent.log.ConsentLog
import kotlin.reflect.KClass

internal class FragmentNavigator(
    private val activity: AppCompatActivity,
    private val containerId: Int
) : Navigator {

    /**
     * Read from the activity on every access rather than cached.
     */
    private val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    private fun closeFragment() {
        // With an empty back stack, a back command only logs; the activity is not finished here.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            ConsentLog.logger.error("[Navigator] can't close fragment, back stack is empty")
        }
    }

    private fun showFragment(screen: KClass<out Fragment>, args: Bundle?) {
        // Captured before the transaction is built, because after the replace the container holds
        // the new screen.
        val fragmentToDisable = currentFragment

        fragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(containerId, screen.java, args)
            .addToBackStack(null)
            .apply {
                fragmentToDisable?.let {
                    // Caps the outgoing fragment at STARTED within the same transaction, so it is
                    // not left in the resumed state.
                    setMaxLifecycle(fragmentToDisable, Lifecycle.State.STARTED)
                }
            }.commit()
    }

    override fun execute(command: NavigationCommand) {
        when (command) {
            is NavigationCommand.OpenFragment -> showFragment(command.screen, command.args)
            is NavigationCommand.BackCommand -> closeFragment()
            is NavigationCommand.OpenActivity -> activity.startActivity(Intent(activity, command.activityClass.java))
        }
    }

    override val currentFragment: Fragment?
        get() = fragmentManager.findFragmentById(containerId)
}
