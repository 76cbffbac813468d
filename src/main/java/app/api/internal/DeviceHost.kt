/*
 * Gives implementers a device probe backed by the shared DeviceIdManager.
 */
package app.api.internal

import app.api.DeviceStatusProbe

interface DeviceHost {
    val deviceInfo: DeviceStatusProbe get() = getDeviceInfo()
}
