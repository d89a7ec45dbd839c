/*
 * Combines the level-attempt and user-action contracts into one progress-tracking type.
 */
package level.progress

internal interface LevelProgressController : LevelAttemptController, UserActionController
