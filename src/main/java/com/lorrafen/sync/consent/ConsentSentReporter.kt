/*
 * Contract for announcing that consent data was sent.
 */
package com.lorrafen.sync.consent

interface ConsentSentReporter {
    fun report()
}
