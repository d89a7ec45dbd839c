/*
 * Checks that a token given to FcmMessagingService.onNewToken becomes the first value of
 * PushTokenProvider's token observable.
 */
package rate

import app.push.PushTokenProvider
import com.lorrafen.fcm.FcmMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Test
    fun aNewTokenReachesThePushTokenProvider() {
        val service = Robolectric.buildService(FcmMessagingService::class.java).create().get()

        service.onNewToken("fcm-token-2")

        // blockingFirst waits until the observable emits its first value.
        assertEquals("fcm-token-2", PushTokenProvider.getInstance().getTokenObservable().blockingFirst())
    }
}
