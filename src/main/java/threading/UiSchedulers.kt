package threading

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The scheduler of the main (UI) thread.
 */
internal object UiSchedulers {

    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
