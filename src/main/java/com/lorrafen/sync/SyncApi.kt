/*
 * Declares the single POST call that sends a sync request with the device's instance id,
 * advertising id and app id.
 */
package com.lorrafen.sync

import com.lorrafen.sync.dto.SyncRequestDto
import com.lorrafen.sync.dto.SyncResponseDto
import io.reactivex.Single

internal interface SyncApi {

    fun postSync(
        firebaseInstanceId: String,
        adid: String,
        easyAppId: String,
        requestDto: SyncRequestDto
    ): Single<SyncResponseDto>
}
