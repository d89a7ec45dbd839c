package com.lorrafen.modules

import android.content.Context
import android.os.Process
import com.lorrafen.processname.ProcessNameSources
import androidx.multidex.MultiDexApplication
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base application class that initializes the modules in the main process
 */
abstract class ModularApplication : MultiDexApplication() {

    internal companion object {

        /**
         * Never returns to 0 once set, so the process name is resolved at most once.
         */
        private val checkedState = AtomicInteger(0) /* 0 - not initialized, 1 - yes, -1 - no */

        //Check if current process name is equal to package name
        private fun matchesProcessName(context: Context): Boolean {
            val packageName = context.applicationInfo.packageName
            val pid = Process.myPid()
            for (strategy in ProcessNameSources.getStrategies()) {
                try {
                    val processName = strategy.getProcessName(context, pid)
                    // An empty name means this source could not tell; the next one is tried.
                    if (processName.isNotEmpty()) {
                        return processName == packageName
                    }
                } catch (ex: Exception) {
                    // Ignored; the next source is tried
                }
            }
            // With no usable name from any source, the process is treated as the main one.
            return true
        }

        @Synchronized
        fun isMainProcess(context: Context): Boolean {
            // The check and set run under @Synchronized, so two threads cannot both query the
            // sources.
            if (checkedState.get() == 0) {
                /* Check main process and save value */
                checkedState.set(if (matchesProcessName(context)) 1 else -1)
            }

            return checkedState.get() == 1
        }
    }

    protected abstract fun setup()

    override fun onCreate() {
        super.onCreate()

        // ModuleLoader.init may already have run from ModulesInitializer; setup() always follows
        // it and only in the main process.
        if (isMainProcess(this)) {
            ModuleLoader.init(this)
            setup()
        }
    }
}
