/*
 * Holds a testing configuration that can be read and reassigned.
 */
package app.testing

import app.testing2.TestingConfig

internal interface ConfigHolder {
    var config: TestingConfig
}
