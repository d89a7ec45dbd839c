/*
 * Data holder that implements TestingConfig with a nullable enabled flag.
 */
package app.testing2

data class TestingConfigImpl(
    override val isEnabled: Boolean?
) : TestingConfig
