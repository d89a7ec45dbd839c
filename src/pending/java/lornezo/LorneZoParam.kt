/*
 * Parameter keys attached to every rate-popup analytics event.
 */
package lornezo

enum class LorneZoParam {

    /** Rate Popup Count */
    count,

    /** Rate Popup Id */
    id,

    /** Rate Popup View Count */
    viewCount

}
