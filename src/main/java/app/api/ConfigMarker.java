package app.api;

/**
 * 配置模块标记接口。
 */
public interface ConfigMarker {
}
