package promo.cache

import androidx.annotation.WorkerThread
import campaign.Campaign
import nl.b_2

/**
 * Interface for cache task.
 */
internal interface NortaBexTask {

    /**
     * Executes cache task, for example preload or clear cache.
     * @param campaigns list of campaigns which are relevant for the caching task
     */
    fun cache(campaigns: List<Campaign>): b_2

    /**
     * Releases whatever init set up; expected off the main thread.
     */
    @WorkerThread
    fun dispose()

    /**
     * Must be called before cache; expected off the main thread.
     */
    @WorkerThread
    fun init()
}
