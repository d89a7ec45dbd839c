package com.lorrafen.lifecycle

import com.lorrafen.logging.TaggedLogger

/**
 * Logger of the lifecycle module.
 */
class LifecycleModule private constructor() :
    TaggedLogger("LifecycleModule", "com.lorrafen.lifecycle") {

    /**
     * This is the single shared logger, and the private constructor keeps it the only instance.
     */
    companion object {

        /**
         * Singleton instance of [LifecycleModule].
         */
        @JvmField
        val instance: LifecycleModule = LifecycleModule()
    }
}
