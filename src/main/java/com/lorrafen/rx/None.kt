/*
 * Empty Option; extending Option<Nothing> lets it stand for any Option<T>.
 */
package com.lorrafen.rx

object None : Option<Nothing>()
