package ads.config

import com.google.gson.annotations.SerializedName

/**
 * The "testing" section: a numeric flag that turns the ad networks' test mode on.
 */
internal data class TestingConfigDto(
    @SerializedName(value = "enabled")
    val isEnabled: Int? = null,
)
