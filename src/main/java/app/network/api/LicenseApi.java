/*
 * Declares two multipart POST endpoints that check function authorization and save a license, both
 * answering with FuncAuth.
 */
package app.network.api;

import com.bralarex.zhuoshixiong.bo.FuncAuth;
import com.bralarex.zhuoshixiong.bo.ZsxResponse;

import okhttp3.RequestBody;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public interface LicenseApi {
    /**
     * Each entry of the head map is sent as its own request header, beside the multipart body
     * built from the params map; both calls take the same pair of maps.
     */
    @Multipart
    @POST("auth/check")
    @NotNull
    Observable<ZsxResponse<FuncAuth>> checkAuth(@HeaderMap @NotNull HashMap<String, String> head,
                                                @PartMap @NotNull HashMap<String, RequestBody> params);

    @Multipart
    @POST("license/save")
    @NotNull
    Observable<ZsxResponse<FuncAuth>> saveLicense(@HeaderMap @NotNull HashMap<String, String> head,
                                                  @PartMap @NotNull HashMap<String, RequestBody> params);
}
