/*
 * Exposes the stored level attempt as an rx preference holding an Int.
 */
package com.lorrafen.ads.core.levelattempt

import com.f2prateek.rx.preferences2.Preference

internal interface LevelAttemptSettings {

    val levelAttempt: Preference<Int>
}
