package app.api;

/**
 * 服务模块标记接口。
 */
public interface ServiceMarker {
}
