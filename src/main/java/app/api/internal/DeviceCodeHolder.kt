package app.api.internal

/**
 * Keeps the device code once it has been worked out.
 */
interface DeviceCodeHolder {
    var localDeviceUniqueCode: String
}
