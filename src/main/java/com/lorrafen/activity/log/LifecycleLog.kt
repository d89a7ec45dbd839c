package com.lorrafen.activity.log

import com.lorrafen.lifecycle.LifecycleModule

// The lifecycle logger, under the name that the session classes use.
internal val LifecycleLog: LifecycleModule get() = LifecycleModule.instance
