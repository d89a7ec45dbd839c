/*
 * Server event toggle; the default configuration is disabled.
 */
package events.config

internal data class ServerEventsConfig(val isEnabled: Boolean) {

    companion object {
        fun createDefault(): ServerEventsConfig = ServerEventsConfig(
            isEnabled = false
        )
    }
}
