package level.progress

/**
 * Reads and writes the attempt number for the current level.
 */
internal interface LevelAttemptController {
    /**
     * Current level attempt.
     */
    var levelAttempt: Int
}
