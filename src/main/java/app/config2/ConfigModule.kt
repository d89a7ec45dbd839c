/*
 * Shared Logger2 singleton for config code, named ConfigModule.
 */
package app.config2

import logging.Logger2

object ConfigModule : Logger2("ConfigModule", "com.sampleapps.config")
