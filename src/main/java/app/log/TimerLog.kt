package app.log

/**
 * Logger of the app.timer timers.
 */
internal object TimerLog : Logger2("Timer", "com.lorrafen.timer")
