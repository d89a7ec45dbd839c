/*
 * Singleton logger for the DalvaVel ad code, built on Logger2 with two fixed strings.
 */
package app.ads.dalvavel

import logging.Logger2

internal object DalvaVelLogger : Logger2("ExampleDalvaVel", "com.example.ads.dalvavel")
