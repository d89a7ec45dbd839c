/*
 * Backs the level attempt with the stored preference, reading it on each access and logging every
 * write.
 */
package level.progress

import ads.core.EasyAdsLogger

internal class SettingsLevelAttemptController(
    private val settings: ProgressSettings
) : LevelAttemptController {

    override var levelAttempt: Int
        get() = settings.levelAttempt.get()
        set(value) {
            settings.levelAttempt.set(value)
            EasyAdsLogger.info("Level attempt registered: $value")
        }
}
