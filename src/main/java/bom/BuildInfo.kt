package bom

/**
 * Build constants of the modules.
 */
object BuildInfo {
    const val BOM_VERSION = "1.0"
}
