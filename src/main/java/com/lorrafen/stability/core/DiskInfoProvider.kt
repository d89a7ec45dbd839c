package com.lorrafen.stability.core

import com.lorrafen.stability.resources.DiskInfo

/**
 * Provider to get information about the /data partition disk usage.
 */
interface DiskInfoProvider {

    /**
     * Get info about the /data partition disk usage.
     */
    val diskInfo: DiskInfo
}
