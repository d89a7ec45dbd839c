package advertising

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import appset.AppSetIdSource
import io.reactivex.Single
import userid.UserIdProvider

/**
 * Ids for analytics, plus the user id inherited from UserIdProvider. Each Single getter fails with
 * its fetch error.
 */
interface AdIdSource: UserIdProvider {
    /**
     * async call to WorkerThread.
     * returns error "AdjustId not ready" if Adjust or AdjustId are not initialized
     */
    fun getAdjustIdAsync(): Single<String>

    /** get EasyApp ID from the AndroidManifest */
     fun getEasyAppId(): String

     /**
      * The AppSetIdSource kept alongside the other ids.
      */
     fun getAdjustProvider(): AppSetIdSource

    /**
     * async call to WorkerThread.
     * returns error "Google Play services error" if Google Play is not updated or removed.
     */
    fun getAdInfoIdAsync(): Single<String>

    /**
     * Google Firebase InstanceId.
     * @return user app instance id
     */
    fun getFirebaseIdAsync(): Single<String>

    /**
     * Returns ad info wrapped in single with retry.<br></br>
     * Implicitly subscribes to bg thread.<br></br>
     * If bg thread was busy, then might take time to initialize.
     * @return wrapped object
     */
    fun getAdInfoSingle(): Single<AdvertisingIdClient.Info>

    /**
     * Returns the cached ad info on MainThread.
     * @return AdvertisingInfo or error
     */
    fun getAdInfoMainThread(): Single<AdvertisingIdClient.Info>
}
