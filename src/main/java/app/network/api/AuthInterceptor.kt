/*
 * Adds common headers to every outgoing OkHttp request. It sends Authorization only when the token
 * provider returns a non-empty value, a fixed Appid, a ChannelCode read from the manifest
 * meta-data, a deviceid when the device label is non-empty, and a fixed VersionCode, and then
 * passes the rebuilt request on down the chain.
 */
package app.network.api

import android.content.pm.PackageManager
import app.api.internal.DeviceHost
import app.ui.util.ActivityRouter
import com.bralarex.photo.R
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 全局请求拦截器，自动补齐渠道、版本、设备ID与认证信息
 *
 * @property tokenProvider 返回当前用户的 Token 给 header[Authorization] 使用
 */
internal class AuthInterceptor(
    val tokenProvider: () -> String?
) : Interceptor,
    DeviceHost {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val token = tokenProvider()
        if (!token.isNullOrEmpty()) {
            builder.header("Authorization", token)
        }
        // If the meta-data or key is missing, the !! throws, and any such failure falls back to
        // "debug".
        val channel: String = try {
            val appContext = ActivityRouter.getAppContext(this)
            appContext.packageManager.getApplicationInfo(
                appContext.packageName,
                PackageManager.GET_META_DATA
            ).metaData.getString(appContext.getString(R.string.app_channel))!!
        } catch (_: Exception) {
            "debug"
        }
        builder.header("Appid", "YOUR_APP_ID")
        builder.header("ChannelCode", channel)
        if (deviceInfo.label.isNotEmpty()) {
            builder.header("deviceid", deviceInfo.label)
        }
        builder.header("VersionCode", 7.toString())
        return chain.proceed(builder.build())
    }
}
