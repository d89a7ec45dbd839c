/*
 * Forwards every attempt and action member to the two injected controllers, which hold all the
 * state.
 */
package level.progress

internal class LevelProgressFacade(
    private val levelAttemptController: LevelAttemptController,
    private val userActionController: UserActionController,
) : LevelProgressController,
    LevelAttemptController by levelAttemptController,
    UserActionController by userActionController
