/*
 * Shared Logger2 singleton for battery code. Its name is EasyBattery, not EasyBatteryModule.
 */
package app.battery

import logging.Logger2

object EasyBatteryModule : Logger2("EasyBattery", "com.sampleapps.battery")
