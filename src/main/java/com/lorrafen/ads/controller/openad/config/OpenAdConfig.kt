/*
 * Contract for the open-ad settings that the controller factory reads.
 */
package com.lorrafen.ads.controller.openad.config

interface OpenAdConfig {
 val isEnabled: Boolean
 val adUnitId: String
  val retryStrategy: List<Long>
}
