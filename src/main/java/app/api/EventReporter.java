package app.api;

import android.content.Context;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

/**
 * 事件/页面上报。
 */
public interface EventReporter {

    /**
     * 上报页面浏览事件
     *
     * @param code 页面标识
     */
    void logPageEvent(@NotNull String where, @NotNull String code,
                     @NotNull String action, @NotNull String callback,
                     @NotNull String tag);

    /**
     * 配置事件上报开关
     *
     * @param enable 是否启用
     * @param code 配置标识
     */
    void setReportingEnabled(boolean enable, @NotNull String code);

    /**
     * 附加上下文到事件上报
     */
    void attachContext(@NotNull Context context);

    /**
     * 上报用户行为事件-扩展1
     *
     * @param param 事件数据参数
     */
    void logBundleEvent(@NotNull String funcId, @NotNull Bundle param);

    /**
     * 上报用户行为事件-扩展2
     */
    void logDetailedEvent(@NotNull String first, @NotNull String second, @NotNull String third, @NotNull String fourth, @NotNull String fifth, @NotNull String sixth, @NotNull String seventh);
}
