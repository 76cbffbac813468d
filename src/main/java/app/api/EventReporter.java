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
     */
    void logPageEvent(@NotNull String packageName, @NotNull String goodName,
                     @NotNull String orderAmount, @NotNull String orderNo,
                     @NotNull String payOperate);

    /**
     * 配置事件上报开关
     *
     * @param checkAll 是否全选
     * @param currentPageName 当前页面
     */
    void setReportingEnabled(boolean checkAll, @NotNull String currentPageName);

    /**
     * 附加上下文到事件上报
     */
    void attachContext(@NotNull Context context);

    /**
     * 上报用户行为事件-扩展1
     *
     * @param params 事件数据参数
     */
    void logBundleEvent(@NotNull String event, @NotNull Bundle params);

    /**
     * 上报用户行为事件-扩展2
     */
    void logDetailedEvent(@NotNull String packageName, @NotNull String goodName, @NotNull String orderAmount, @NotNull String orderNo, @NotNull String payOperate, @NotNull String payType, @NotNull String payStatus);
}
