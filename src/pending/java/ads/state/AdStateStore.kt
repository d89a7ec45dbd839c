/*
 * Interface for an ad controller's state, kept as get and set pairs for retries, loading, timing,
 * loader, config and storage data.
 */
package ads.state

import ads.controller.AdControllerLoadState
import app.safety.SafetyInfo
import ads.storage.StorageData
import androidx.annotation.WorkerThread
import com.lorrafen.ads.AdType

interface AdStateStore {

    @WorkerThread
    fun setType(value: AdType)

    @WorkerThread
    fun getRetryCount(): Int

    @WorkerThread
    fun setRetryCount(value: Int)

    @WorkerThread
    fun isLoading(): Boolean

    @WorkerThread
    fun setLoading(value: Boolean)

    /**
     * Only these time accessors lack the WorkerThread annotation, so lint allows them on any
     * thread.
     */
    fun getLastShowTime(): Long

    fun setLastShowTime(value: Long)

    fun getLoadTime(): Long

    fun setLoadTime(value: Long)

    @WorkerThread
    fun getLoader(type: AdType): AdControllerLoadState

    @WorkerThread
    fun setLoader(loader: AdControllerLoadState)

    @WorkerThread
    fun getConfig(): SafetyInfo

    @WorkerThread
    fun setConfig(config: SafetyInfo)

    @WorkerThread
    fun getStorage(): StorageData

    @WorkerThread
    fun setStorage(storage: StorageData)

    @WorkerThread
    fun reset()

}
