/*
 * Groups the stored consent state with its first and last modification timestamps.
 */
package consent

import tc.f_2

interface ConsentSettings<ConsentState : SettingValue> {
    val lastModifiedTimestamp: f_2<Long>

    val state: f_2<ConsentState>

    val firstModifiedTimestamp: f_2<Long>
}
