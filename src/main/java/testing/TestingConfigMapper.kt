package testing

import ads.config.AdsConfigDto
import app.testing2.TestingConfig
import app.testing2.TestingConfigImpl

/**
 * The app stack's testing config: 1 turns testing on, 0 off; null or any other value leaves the
 * current settings as they are.
 */
internal class TestingConfigMapper {

    fun toConfig(dto: AdsConfigDto?): TestingConfig = TestingConfigImpl(
        isEnabled = when (dto?.testingConfig?.isEnabled) {
            1 -> true
            0 -> false
            else -> null
        }
    )
}
