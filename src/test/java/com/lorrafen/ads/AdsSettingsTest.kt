/*
 * Checks that SharedPreferencesStorage, when built, imports values from two older preference files
 * and then works from its own file.
 */
package com.lorrafen.ads

import android.content.Context
import com.lorrafen.ads.settings.SharedPreferencesStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdsSettingsTest {

    @Test
    fun oldAnalyticsAndEventsFilesMoveIntoTheSettingsFileOnce() {
        val app = RuntimeEnvironment.getApplication()
        // Seeds the older files with values that can be recognised after the import.
        app.getSharedPreferences("com.lorrafen.ads.ANALYTICS_SETTINGS", Context.MODE_PRIVATE).edit()
            .putLong("spent_time", 42L).putInt("KEY_SESSION_TO_SEND", 3).putString("KEY_CURRENT_GROUP", "b").commit()
        app.getSharedPreferences("com.lorrafen.ads.EVENTS_SETTINGS", Context.MODE_PRIVATE).edit()
            .putBoolean("first_open", true).putBoolean("not_sent", false).commit()

        val storage = SharedPreferencesStorage(app)

        assertEquals(42L, storage.spentTime)
        assertEquals(3, storage.session)
        assertEquals("b", storage.group)
        assertTrue(storage.isAllowed("first_open"))
        assertFalse(storage.isAllowed("not_sent"))
        val old = File(app.applicationInfo.dataDir, "shared_prefs/com.lorrafen.ads.ANALYTICS_SETTINGS.xml")
        // The older analytics file is deleted once its values are imported.
        assertFalse(old.exists())
        storage.spentTime = 7L
        // A second storage reads 7, not 42, so the import does not run again and the new value
        // persists.
        assertEquals(7L, SharedPreferencesStorage(app).spentTime)
    }
}
