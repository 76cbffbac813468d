/*
 * Declares the operations for statistics and reporting: sessions, timed events, events carrying
 * one to three values, purchase and scan records, warnings, errors, metrics, analysis types, and
 * flushing or uploading cached data. The default methods at the end give screens their own call
 * names. Each one forwards its arguments in order to exactly one abstract operation, so an
 * implementation only has to supply the abstract methods. The interface keeps no state of its own
 * and sets no order among initialize, start, pause, resume and stop.
 */
package app.api;

import android.content.Context;

import com.bralarex.zhuoshixiong.bo.AnalysisType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 业务统计/上报模块。
 */
public interface StatisticsReporter {

    /**
     * 启动新的统计会话
     */
    void beginSession(@NotNull String sessionName);

    /**
     * 结束一个统计事件
     */
    void endEvent(@NotNull String eventName, @NotNull String payload);

    /**
     * 记录单个事件，不带参数
     */
    void trackEvent(@NotNull String eventName);

    /**
     * 记录带单个参数的事件
     */
    void trackEventWithValue(@NotNull String eventName, @NotNull String value);

    /**
     * 记录带多个参数的事件
     */
    void trackEventWithDetails(@NotNull String eventName,
                               @NotNull String star,
                               @NotNull String label);

    /**
     * 记录复杂的事件数据
     */
    void logAnalysisResult(@NotNull String packageName, @NotNull String goodName,
                          @NotNull String orderAmount, @NotNull String currentPageName);

    /**
     * 更新事件参数
     */
    void updateEvent(@NotNull String eventName, @NotNull String newValue);

    /**
     * 取消正在进行的事件
     */
    void cancelEvent(@NotNull String eventName);

    /**
     * 暂停会话
     */
    void pause();

    /**
     * 恢复会话
     */
    void resume();

    /**
     * 启动新会话
     */
    void start();

    /**
     * 恢复指定会话
     */
    void resumeSession(@NotNull String sessionId);

    /**
     * 记录文件扫描信息
     */
    void logFileScan(@NotNull String packageName, @NotNull String goodName, @NotNull String orderAmount,
                    @NotNull String orderNo, @NotNull String payOperate);

    /**
     * 初始化分析服务
     */
    void initialize(@NotNull Context context);

    /**
     * 设置用户标识
     */
    void setUserTag(@Nullable String userTag);

    /**
     * 启动事件计时
     */
    void startEvent(@NotNull String eventName);

    /**
     * 记录错误信息
     */
    void logError(@NotNull String errorMsg);

    /**
     * 记录警告信息
     */
    void logWarning(@NotNull String warningMsg);

    /**
     * 记录详细的扫描信息
     */
    void logDetailedScan(@NotNull String packageName, @NotNull String goodName, @NotNull String orderAmount,
                        @NotNull String orderNo, @NotNull String payOperate,
                        @NotNull String payType, @NotNull String payStatus);

    /**
     * 设置分析类型
     */
    void setAnalysisType(@NotNull AnalysisType analysisType);

    /**
     * 清除分析类型
     */
    void clearAnalysisType(@NotNull AnalysisType analysisType);

    /**
     * 根据分析类型记录事件
     */
    void trackEventOfType(@NotNull String eventName, @NotNull AnalysisType analysisType);

    /**
     * 刷新缓存数据
     */
    void flush();

    /**
     * 记录指标数据
     */
    void recordMetric(@NotNull String metricName, int includeValue, int errorValue, int skipValue);

    /**
     * 启用或禁用统计
     */
    void setTrackingEnabled(boolean isEnabled, @NotNull String reason);

    /**
     * 停止所有分析
     */
    void stop();

    /**
     * 上传本地缓存的数据
     */
    void upload();

    /**
     * 上传指定文件中的数据
     */
    void uploadFile(@NotNull String filePath);

    /**
     * 记录分享点击
     */
    void reset();

    // The names the screens call; each sends the event of the method it hands on to.

    default void trackScreen() { flush(); }

    /**
     * The status becomes the event name and the type becomes its single value.
     */
    default void logEvent(@NotNull String status, @NotNull String type) { trackEventWithValue(status, type); }

    /**
     * Sends status as the event name and reason as the new value.
     */
    default void recordEvent(@NotNull String status, @NotNull String reason) { updateEvent(status, reason); }

    /**
     * Cancels the pending event whose name is the page.
     */
    default void clearPage(@NotNull String page) { cancelEvent(page); }

    /**
     * Starts timing an event named after the page.
     */
    default void recordPage(@NotNull String page) { startEvent(page); }

    /**
     * A page start goes to cancelEvent, not startEvent, so it drops any pending event under that
     * page name.
     */
    default void onPageStart(@NotNull String page) { cancelEvent(page); }

    /**
     * A page end goes to startEvent, which begins timing under the page name.
     */
    default void onPageEnd(@NotNull String page) { startEvent(page); }

    /**
     * Goes to cancelEvent, the same call that clearPage and onPageStart make.
     */
    default void logPage(@NotNull String page) { cancelEvent(page); }

    /**
     * checkAll is passed through as isEnabled, and the page name is passed as the reason.
     */
    default void logRecover(boolean checkAll, @NotNull String page) { setTrackingEnabled(checkAll, page); }

    /**
     * Makes the same setTrackingEnabled call as logRecover, so the two calls send identical data.
     */
    default void trackEventDisabled(boolean checkAll, @NotNull String page) { setTrackingEnabled(checkAll, page); }

    /**
     * The function name is sent as the warning text.
     */
    default void trackWarning(@NotNull String function) { logWarning(function); }

    /**
     * Takes no arguments and calls reset.
     */
    default void logShareClick() { reset(); }

    /**
     * Opens a session named after the share style.
     */
    default void logShare(@NotNull String shareStyle) { beginSession(shareStyle); }

    /**
     * The arguments map to recordMetric by position: size goes to includeValue, deleted to
     * errorValue and duration to skipValue. For example, logScanFinished("ok", 120, 4, 30) becomes
     * recordMetric("ok", 120, 4, 30).
     */
    default void logScanFinished(@NotNull String status, int size, int deleted, int duration) {
        recordMetric(status, size, deleted, duration);
    }

    /**
     * The source is used as the event name, and star and label pass through unchanged.
     */
    default void logFeedback(@NotNull String source, @NotNull String star, @NotNull String label) {
        trackEventWithDetails(source, star, label);
    }
}
