/*
 * Sealed root for optional values; out variance lets None fit any Option<T>.
 */
package com.lorrafen.ixnerio

internal sealed class Option<out T>
