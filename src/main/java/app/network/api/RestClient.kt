package app.network.api

import app.api.internal.getZsx
import com.alibaba.fastjson.JSON
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import java.lang.reflect.Type

/**
 * Retrofit for the app's backend. Its root is the one setting [baseUrl]: the system property
 * "backend.url", this machine's port 8080 when unset. The start command and tests set the property
 * to the stand-in server; a changed root takes effect from the next request.
 */
object RestClient {
    const val BASE_URL_PROPERTY = "backend.url"

    @JvmStatic
    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080/")

    private var retrofit: Retrofit? = null

    @JvmStatic
    @Synchronized
    fun retrofit(): Retrofit = retrofit?.takeIf { it.baseUrl().toString() == baseUrl }
        ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(AuthInterceptor { getZsx().authorization }).build())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(FastJsonConverterFactory)
            .build()
            .also { retrofit = it }

    @JvmStatic
    fun <T> create(service: Class<T>): T = retrofit().create(service)
}

/**
 * Reads each reply body as JSON into the declared return type, generic arguments included.
 */
object FastJsonConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit) =
        Converter<ResponseBody, Any> { body -> body.use { JSON.parseObject<Any>(it.string(), type) } }
}
