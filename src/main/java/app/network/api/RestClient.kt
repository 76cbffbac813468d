package app.network.api

import app.api.internal.getZsx
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.ParserConfig
import com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializer
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer
import com.alibaba.fastjson.util.JavaBeanInfo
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
 * Reads each reply body as JSON into the declared return type, generic arguments included. A class
 * with a no-argument constructor is built through it and its properties, also a Kotlin class with
 * several constructors (HomeFunc), which fastjson would build through its largest one; that
 * constructor's parameters that are no property (HomeFunc's scene) are left out.
 */
object FastJsonConverterFactory : Converter.Factory() {
    private val config = object : ParserConfig() {
        override fun createJavaBeanDeserializer(clazz: Class<*>, type: Type): ObjectDeserializer {
            val plain = clazz.declaredConstructors.firstOrNull { it.parameterCount == 0 }
            val info = JavaBeanInfo.build(clazz, type, propertyNamingStrategy)
            if (plain == null || info.creatorConstructor == null) return super.createJavaBeanDeserializer(clazz, type)
            return JavaBeanDeserializer(this, JavaBeanInfo(clazz, null, plain, null, null, null, info.jsonType, info.fields.filter { it.method != null || it.field != null }))
        }
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit) =
        Converter<ResponseBody, Any> { body -> body.use { JSON.parseObject<Any>(it.string(), type, config) } }
}
