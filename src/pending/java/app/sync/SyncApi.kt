/*
 * Sends one sync request DTO with its three identifiers.
 */
package app.sync

import consent5.SyncRequestDto
import consent5.SyncResponse
import nl.y_2

interface SyncApi {
    fun postSync(instanceId: String, adid: String, easyAppId: String, dto: SyncRequestDto): y_2<SyncResponse>
}
