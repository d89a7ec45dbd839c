package com.lorrafen.lanvitec.internal

// The one singleton holder, under the name that LanviTec imports.
typealias Factory<T, A> = com.lorrafen.clock.RequiredLazy<T, A>
