package app.api;

import callback.ApiCall;

import com.bralarex.zhuoshixiong.bo.AppConfig;
import com.bralarex.zhuoshixiong.bo.FuncAuth;
import com.bralarex.zhuoshixiong.bo.HomeFunc;
import com.bralarex.zhuoshixiong.bo.MultiPackage;
import com.bralarex.zhuoshixiong.bo.ZsxListResponse;
import com.bralarex.zhuoshixiong.bo.ZsxPermission;
import com.bralarex.zhuoshixiong.bo.ZsxResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * 功能入口 / 权限预检 / 首页配置。
 */
public interface FuncPermissionApi {

    /**
     * 检查功能权限状态
     *
     * @param funcId 功能标识
     * @param callback 权限结果回调
     */
    void checkPermission(@NotNull ZsxPermission funcId, @NotNull Function1<? super FuncAuth, Unit> callback);

    /**
     * 安装指定的软件包
     *
     * @param packages 需要安装的包名
     * @param callback 安装完成后的回调
     */
    void installPackages(@NotNull MultiPackage[] packages, @NotNull Function0<Unit> callback);

    /**
     * 批量授予功能权限
     */
    void grantPermissions(@NotNull ZsxPermission... perms);

    /**
     * 检查软件包是否已安装
     */
    boolean isPackagesInstalled(@NotNull MultiPackage... multiPackage);

    /**
     * 获取首页功能按钮列表
     */
    @NotNull
    ApiCall<ZsxListResponse<HomeFunc>> loadHomeFuncs(@NotNull String key);

    /**
     * 获取应用配置信息
     */
    @NotNull
    ApiCall<ZsxResponse<AppConfig>> loadAppConfig();

    /** 设置自动备份开关 */
    void setAutoBackup(boolean isAutoBackup);

    /** 检查是否使用WIFI上传 */
    boolean isWifiOnly();

    /** 设置WIFI上传偏好 */
    void setWifiOnly(boolean isWifiOnly);

    /** 检查是否开启通知 */
    boolean isNotification();

    /** 设置是否开启震动 */
    void setVibration(boolean isOpen);

    /** 检查是否开启震动 */
    boolean isVibration();

    /** 设置通知开关 */
    void setNotification(boolean isOpen);

    /** 设置声音提示开关 */
    void setSound(boolean isOpen);

    /** 检查是否开启声音 */
    boolean isSound();

    /** 获取加密状态 */
    boolean isEncryption();

    /** 设置加密选项 */
    void setEncryption(boolean isOpen);

    /** 检查是否首次启动 */
    boolean isFirstLaunch();

    /** 设置是否开启压缩 */
    void setCompression(boolean isOpen);

    /** 是否为压缩模式 */
    boolean isCompression();

    /** 获取预览状态 */
    boolean isPreview();

    /** 设置预览选项 */
    void setPreview(boolean isOpen);

    /** 检测是否为调试模式 */
    boolean isDebugMode();

    /** 检查是否已经注册 */
    boolean isLicensed();
}
