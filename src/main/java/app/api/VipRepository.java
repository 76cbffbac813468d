package app.api;

import app.auth.prompt.RequestTask;

import callback.ApiCall;
import callback.ExecutionListener;

import com.bralarex.zhuoshixiong.bo.FeedbackRes;
import com.bralarex.zhuoshixiong.bo.FuncAuth;
import com.bralarex.zhuoshixiong.bo.OrderPayResult;
import com.bralarex.zhuoshixiong.bo.PayType;
import com.bralarex.zhuoshixiong.bo.PayVipRes;
import com.bralarex.zhuoshixiong.bo.PhotoVipExpireInfo;
import com.bralarex.zhuoshixiong.bo.VipInfo;
import com.bralarex.zhuoshixiong.bo.VipItemInfo;
import com.bralarex.zhuoshixiong.bo.VipSence;
import com.bralarex.zhuoshixiong.bo.ZsxPermission;
import com.bralarex.zhuoshixiong.bo.ZsxResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * VIP / 会员 / 支付。
 */
public interface VipRepository {

    /**
     * 获取会员信息
     *
     * @param scene 会员场景
     * @return 会员信息
     */
    @NotNull
    ApiCall<ZsxResponse<VipInfo>> fetchVipInfo(@NotNull VipSence scene,@Nullable String sortRule);

    /**
     * 创建 VIP 会员订单
     *
     * @param vipInfo 会员信息
     * @param vipItemInfo 选定的会员项信息
     * @param payType 支付方式
     * @return 执行任务
     */
    @NotNull
    RequestTask<PayVipRes> createVipOrder(@NotNull VipInfo vipInfo, @NotNull VipItemInfo vipItemInfo, @NotNull PayType payType);

    /**
     * 查询订单支付结果
     *
     * @param orderNo 订单编号
     * @return 执行任务
     */
    @NotNull
    RequestTask<OrderPayResult> queryOrderResult(@NotNull String orderNo);

    /**
     * 注册支付结果监听
     *
     * @param listener 结果回调
     */
    void addPayListener(@NotNull Function1<? super Long, Unit> listener);

    /**
     * 取消支付结果监听
     *
     * @param listener 结果回调
     */
    void removePayListener(@NotNull Function1<? super Long, Unit> listener);

    /**
     * 校验功能权限
     *
     * @param functionId 功能ID
     * @param extendParam 需要校验的权限
     * @return 校验结果
     */
    @NotNull
    RequestTask<FuncAuth> checkFuncAuth(@NotNull String functionId, @NotNull ZsxPermission[] extendParam);

    /**
     * 执行请求
     *
     * @param executionListener 任务内容
     * @param errorHandler 异常回调
     * @param onDone 完成回调
     */
    void runRequest(@NotNull ExecutionListener executionListener, @Nullable Function1<? super Throwable, Unit> errorHandler, @NotNull Function0<Unit> onDone);

    /**
     * 获取照片VIP到期信息
     *
     * @return 照片VIP到期信息
     */
    @NotNull
    ApiCall<ZsxResponse<PhotoVipExpireInfo>> fetchPhotoVipExpire();

    /**
     * 提交意见反馈
     */
    @NotNull
    ApiCall<ZsxResponse<FeedbackRes>> submitFeedback(@NotNull String question, @NotNull String contact);
}
