/*
 * Keeps an in-memory action count that only registerUserAction can raise, logging the new total
 * each time.
 */
package level.progress

import ads.core.EasyAdsLogger
import kotlin.jvm.Volatile

internal class UserActionCounter : UserActionController {

    @Volatile
    override var actionCount: Int = 0
        get() {
            return field
        }

    private set

    override fun registerUserAction() {
        actionCount++
        EasyAdsLogger.info("User action registered: $actionCount")
    }
}
