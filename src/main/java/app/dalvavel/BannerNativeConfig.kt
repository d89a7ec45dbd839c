/*
 * Extends DalvaVelConfig with a native template and a smart flag.
 */
package app.dalvavel

import admob.nativebanner.TemplateType

interface BannerNativeConfig : DalvaVelConfig {
    val template: TemplateType
    val isSmart: Boolean
}
