/*
 * Nullable close-timer settings, each defaulting to null; enabled is an Int, not a Boolean.
 */
package app.privatra

data class CloseTimerConfigDto(
    @ki.c("enabled")
    val enabled: Int? = null,

    @ki.c("video")
    var video: Int? = null,

    @ki.c("endcard")
    var endcard: Int? = null
)
