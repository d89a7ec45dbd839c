package level.progress

/**
 * Counts user actions; callers can only add, not reset.
 */
internal interface UserActionController {
    /**
     * Count of registered user actions.
     */
    val actionCount: Int

    /**
     * Registers a user action.
     */
    fun registerUserAction()
}
