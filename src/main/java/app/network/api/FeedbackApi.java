/*
 * Declares two Retrofit endpoints: a GET that fetches the app configuration with no parameters,
 * and a multipart POST that adds feedback, sending each map entry as a form-data part named by its
 * key.
 */
package app.network.api;

import com.bralarex.zhuoshixiong.bo.AppConfig;
import com.bralarex.zhuoshixiong.bo.FeedbackRes;
import com.bralarex.zhuoshixiong.bo.ZsxResponse;

import okhttp3.RequestBody;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public interface FeedbackApi {
    @GET("app-config/index")
    @NotNull
    Observable<ZsxResponse<AppConfig>> getAppConfig();

    @Multipart
    @POST("feedback/add-feedback")
    @NotNull
    Observable<ZsxResponse<FeedbackRes>> addFeedback(@PartMap @NotNull HashMap<String, RequestBody> params);
}
