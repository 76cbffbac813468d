/*
 * Read-only view of a device's active state, label and connection.
 */
package app.api;

import org.jetbrains.annotations.NotNull;

/**
 * 设备连接状态查询。
 */
public interface DeviceStatusProbe {

    boolean isActive();

    @NotNull
    String getLabel();

    boolean isConnected();
}
