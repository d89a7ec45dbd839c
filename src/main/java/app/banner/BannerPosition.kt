/*
 * Screen edge for a banner, each with a lowercase key and a gravity that centres the banner
 * horizontally at that edge.
 */
package app.banner

import android.view.Gravity

enum class BannerPosition(val key: String, val gravity: Int) {
    TOP(key = "top", gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL),
    BOTTOM(key = "bottom", gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL);

    companion object BannerPositionParser {
        /**
         * Matches the constant name such as "TOP", not the key; any other string, including "top",
         * falls back to BOTTOM.
         */
        fun fromName(value: String): BannerPosition {
            for (position in values()) {
                if (position.name == value) {
                    return position
                }
            }
            return BOTTOM
        }
    }
}
