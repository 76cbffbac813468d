/*
 * ServiceMarker implementation with no state and an empty constructor.
 */
package app.api.internal;

import app.api.ServiceMarker;

/**
 * 空的 ServiceMarker 实现。
 */
public final class NoopServiceMarker implements ServiceMarker {
    public NoopServiceMarker() {}
}
