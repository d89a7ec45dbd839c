/*
 * Extends an ad source with showing an ad for an activity and impression.
 */
package ads.manager

import android.app.Activity
import ads.events.ImpressionInfo
import ads.source.AdSource
import nl.y_2

interface AdPresenter : AdSource {

    /**
     * Show ad.
     */
    fun showAd(activity: Activity, impressionId: ImpressionInfo): y_2<AdResult>
}
