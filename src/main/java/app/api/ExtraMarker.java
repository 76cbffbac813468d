package app.api;

/**
 * 其他模块标记接口。
 */
public interface ExtraMarker {
}
