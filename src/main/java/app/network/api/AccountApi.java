/*
 * Declares the account HTTP endpoints as a Retrofit interface. Retrofit builds the implementation,
 * resolves each relative path against the base URL it was configured with, and returns each reply
 * as an RxJava Observable. Multipart calls send every entry of the given map as one form-data part
 * named by its key, so callers build the RequestBody values and choose the field names. Calls that
 * take an Authorization header send the string unchanged, so any scheme prefix must already be in
 * it.
 */
package app.network.api;

import com.bralarex.zhuoshixiong.bo.ForgotCheckRes;
import com.bralarex.zhuoshixiong.bo.LoginRes;
import com.bralarex.zhuoshixiong.bo.TokenRes;
import com.bralarex.zhuoshixiong.bo.UserRes;
import com.bralarex.zhuoshixiong.bo.VerifyImageRes;
import com.bralarex.zhuoshixiong.bo.ZsxNilResponse;
import com.bralarex.zhuoshixiong.bo.ZsxResponse;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AccountApi {
    @GET("verify/image")
    @NotNull
    Observable<ZsxResponse<VerifyImageRes>> getVerifyImage();

    @Multipart
    @POST("register/email")
    @NotNull
    Observable<ZsxResponse<LoginRes>> registerEmail(@PartMap @NotNull HashMap<String, RequestBody> params);

    @Multipart
    @POST("login/account")
    @NotNull
    Observable<ZsxResponse<LoginRes>> loginAccount(@PartMap @NotNull HashMap<String, RequestBody> params);

    @GET("userinfo")
    @NotNull
    Observable<ZsxResponse<UserRes>> getUserInfo(@Header("Authorization") @NotNull String auth);

    @GET("logout")
    @NotNull
    Observable<ZsxNilResponse> logout(@Header("Authorization") @NotNull String auth);

    @Multipart
    @POST("forgot/check")
    @NotNull
    Observable<ZsxResponse<ForgotCheckRes>> checkForgotCode(@PartMap @NotNull HashMap<String, RequestBody> params);

    /**
     * Query map entries go into the URL while the part map goes into the multipart body, so this
     * one call sends values in both places.
     */
    @Multipart
    @POST("verify/email")
    @NotNull
    Observable<ZsxNilResponse> verifyEmail(@QueryMap @NotNull Map<String, String> queryMap, @PartMap @NotNull HashMap<String, RequestBody> params);

    /**
     * The only url-encoded form call here; the refresh token travels as the refresh_token field
     * next to the Authorization header.
     */
    @FormUrlEncoded
    @POST("token/refresh")
    @NotNull
    Observable<ZsxResponse<TokenRes>> refreshToken(@Header("Authorization") @NotNull String auth, @Field("refresh_token") @NotNull String refreshToken);

    @Multipart
    @POST("login/google")
    @NotNull
    Observable<ZsxResponse<LoginRes>> loginGoogle(@PartMap @NotNull HashMap<String, RequestBody> params);

    @Multipart
    @POST("forgot/reset")
    @NotNull
    Observable<ZsxNilResponse> resetPassword(@PartMap @NotNull HashMap<String, RequestBody> params);
}
