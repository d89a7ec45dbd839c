package com.lorrafen.web.utils

// The device info of the modules' requests, under the name that its callers import.
typealias DeviceInfo = app.device.SessionDeviceInfo
