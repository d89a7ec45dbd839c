/*
 * Stands between the code that sends commands and a navigator that may come and go. bind drains
 * the queue in arrival order, and unbind only clears the reference, so later commands queue again
 * until the next bind.
 */
package com.lorrafen.consent2.ui.base.navigation

import androidx.fragment.app.Fragment
import com.lorrafen.consent.log.ConsentLog
import java.util.LinkedList
import java.util.Queue

// Queues commands while no navigator is bound and replays them on bind
internal class ProxyBufferedNavigator : NavigatorBinder, Navigator {

    private var navigator: Navigator? = null

    private val pendingCommands: Queue<NavigationCommand> = LinkedList()

    override fun unbind() {
        navigator = null
    }

    override fun execute(command: NavigationCommand) {
        // The navigator's execute returns Unit, never null, so the elvis branch runs only when no
        // navigator is bound.
        navigator?.execute(command) ?: pendingCommands.add(command)
    }

    override val currentFragment: Fragment?
        get() = navigator?.currentFragment

    override fun bind(navigator: Navigator) {
        // Assigned before the queue is drained, so each replayed execute forwards to the navigator
        // instead of queueing the command again.
        this.navigator = navigator
        while (pendingCommands.isNotEmpty()) {
            val command = pendingCommands.poll()
            if (command == null) {
                ConsentLog.logger.warning("[ProxyBufferedNavigator] navigation command can't be null")
                break
            }
            execute(command)
        }
    }
}
