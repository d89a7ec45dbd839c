package storage

import io.reactivex.Completable

/**
 * Clears the user's data when the privacy state asks for it; completes when done.
 */
interface DataCleaner {

    fun clearData(): Completable
}
