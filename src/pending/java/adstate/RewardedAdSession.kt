/*
 * Rewarded session that adds a price stream and a rewarded callback to AdSession and
 * SessionLifecycle.
 */
package adstate

import ads.rewarded.RewardedCallback
import ads.session.SessionLifecycle
import io.reactivex.Observable

public interface RewardedAdSession : AdSession, SessionLifecycle {
    public fun getPrice(): Observable<Double>
    public fun setCallback(callback: RewardedCallback)
}
