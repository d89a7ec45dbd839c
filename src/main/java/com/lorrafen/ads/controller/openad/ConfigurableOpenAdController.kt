/*
 * Open ad controller whose OpenAdConfig can be read and replaced at runtime.
 */
package com.lorrafen.ads.controller.openad

import com.lorrafen.ads.controller.openad.config.OpenAdConfig

internal interface ConfigurableOpenAdController : OpenAdController {

    var config: OpenAdConfig
}
