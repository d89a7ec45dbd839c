/*
 * Contract for a fullscreen ad that shows a placement on an Activity, reports integer states and
 * whether it is showing, and is destroyed.
 */
package adstate

import android.app.Activity
import ads.events.AdLoadInfo
import io.reactivex.Observable

public interface FullscreenAd {
    public fun observeState(): Observable<Int>

    public fun getTracker(): AdLoadInfo?

    public fun show(placement: String, activity: Activity): Boolean

    public fun destroy()

    public fun isShowing(): Boolean
}
