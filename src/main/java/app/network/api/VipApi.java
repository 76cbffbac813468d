/*
 * Declares the membership and purchase endpoints as Retrofit calls returning RxJava Observables:
 * product listing, order creation, payment status, function settings, service time and expiry
 * info. The order creation and pay-status calls carry an Authorization header, sent unchanged. The
 * product, settings, service-time and expiry requests send none.
 */
package app.network.api;

import com.bralarex.zhuoshixiong.bo.CouponTimeOutInfo;
import com.bralarex.zhuoshixiong.bo.HomeFunc;
import com.bralarex.zhuoshixiong.bo.OrderPayResult;
import com.bralarex.zhuoshixiong.bo.PayVipRes;
import com.bralarex.zhuoshixiong.bo.PhotoVipExpireInfo;
import com.bralarex.zhuoshixiong.bo.VipInfo;
import com.bralarex.zhuoshixiong.bo.ZsxListResponse;
import com.bralarex.zhuoshixiong.bo.ZsxResponse;

import okhttp3.RequestBody;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface VipApi {
    /**
     * All four values go into the query string as given under their snake_case names; Retrofit
     * encodes them, so callers pass raw text.
     */
    @GET("v1/product")
    @NotNull
    Observable<ZsxResponse<VipInfo>> getProducts(@Query("app_id") @NotNull String appId,
                                                 @Query("product_code") @NotNull String productCode,
                                                 @Query("scen_code") @NotNull String scenCode,
                                                 @Query("sort_rule") @NotNull String sortRule);

    @Multipart
    @POST("v2/order/create")
    @NotNull
    Observable<ZsxResponse<PayVipRes>> createOrder(@Header("Authorization") @NotNull String auth,
                                                   @PartMap @NotNull HashMap<String, RequestBody> params);

    @GET("v2/order/pay-status")
    @NotNull
    Observable<ZsxResponse<OrderPayResult>> getPayStatus(@Header("Authorization") @NotNull String auth,
                                                         @Query("order_no") @NotNull String orderNo);

    /**
     * Answers with a list wrapper rather than a single object, selected by the app version the
     * caller reports.
     */
    @GET("v1/product/func-setting")
    @NotNull
    Observable<ZsxListResponse<HomeFunc>> getFuncSetting(@Query("app_version") @NotNull String appVersion);

    /**
     * The end time is sent as the end_time query value, written as a decimal number.
     */
    @GET("v1/product/get-service-time")
    @NotNull
    Observable<ZsxResponse<CouponTimeOutInfo>> getServiceTime(@Query("end_time") long endTime);

    /**
     * Takes no arguments and sends no Authorization header, unlike the other v2 order calls.
     */
    @GET("v2/order/expire")
    @NotNull
    Observable<ZsxResponse<PhotoVipExpireInfo>> getExpireInfo();
}
