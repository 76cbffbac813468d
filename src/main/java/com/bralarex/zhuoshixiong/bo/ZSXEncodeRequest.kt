/*
 * Turns a typed payload into the signed, encrypted multipart form the backend expects. boToString
 * serializes data with fastjson. parsePartMap logs that JSON, builds a signature from hashes of
 * the JSON, a fixed string and the client time, and RSA-encrypts the JSON with the embedded public
 * key. It then URL-encodes the Base64 result and packs it with the app id, version and client
 * type. parseHeader writes the user agent into header and returns the HTTP headers. Subclasses
 * must set data before either method is called.
 */
package com.bralarex.zhuoshixiong.bo

import android.os.Build
import app.ui.util.LogUtils
import app.ui.util.ActivityRouter
import app.ui.util.ColorHelper
import app.ui.util.LogTarget
import app.util.RsaUtils
import app.util.SignUtils
import com.alibaba.fastjson.JSON
import com.bralarex.zhuoshixiong.MyApplication
import okhttp3.RequestBody
import okhttp3.MediaType
import java.net.URLEncoder
import java.util.HashMap

/**
 * 功能：抽象后端的请求数据
 */
abstract class ZSXEncodeRequest<T>:ZSXRequestAble {
    var header = ZSXRestHeader()
    var data:T? = null
    val APP_NAME = "zhuoshixiong"

    open fun boToString():String {
        // Null data gives an empty string, which is still hashed and encrypted below.
        if(data == null) return ""
        return JSON.toJSONString(data)
    }

    open override fun parseHeader():HashMap<String,String> {
        val hashMap = HashMap<String,String>()
        // The user agent combines the Android release with the app's version name.
        header.userAgent = "Aunbox/1.2.0 (Android ${Build.VERSION.RELEASE})" +
                " $APP_NAME/${ColorHelper.getVersionName(ActivityRouter.getContext(this))}"
        hashMap["User-Agent"] = header.userAgent
        hashMap["Sdk-Version"] = ""
        hashMap["Sandbox"] = "False"
        hashMap["Accept"] = "application/json"
        return hashMap
    }

    open override fun parsePartMap(): HashMap<String, RequestBody> {
        val client_time = System.currentTimeMillis().toString()
        val json = boToString()

        val logMessage = "[网络请求参数:] "+json
        when (LogTarget.CONSOLE) {
            LogTarget.CONSOLE -> LogUtils.logConsole(ZSXEncodeRequest::class.simpleName, logMessage)
            LogTarget.LOCAL -> LogUtils.logLocal(ZSXEncodeRequest::class.simpleName, logMessage)
            LogTarget.BOTH -> LogUtils.logBoth(ZSXEncodeRequest::class.simpleName, logMessage)
        }


        val cat = SignUtils.hash(json).plus("YOUR_SIGN_SECRET")
        val sign = SignUtils.hash(cat)
        // The signature is hash(client_time + hash(hash(json) + fixed string)). The same
        // client_time is also sent as its own part, so the receiver can recompute it.
        val signature = SignUtils.hash(client_time + sign)
        val version = MyApplication.app.getAppVersionName()
        val public = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArfJ20CDphWthi2GYA93qJL5vpOqk1/HQ0Qo3ZfV61aQ66KGoiPtCkjsoZJXQBN25tq/H1tvN31JTgAT7LxePBBP6//E9nmDEDdCynV0XDuTdJCkTUC+dfw13b5TQOCN/Vr43iRB8d21Lrt4HtW/0sVY11jLThYnEadZ95Hv3Q9ehvk60zumaav+lskG8Dv1/V5tZCSfcRV4c5Se+3LuIrPKlE09yUokpBlsjqMfM7zH51R599PaIdL7FKPXNVeY0D/jfyxKN5VZlfC1UzTOno6j5/Iv28aD18OBRdq/vaO7LL/acMQShg1lfcXcE9OQIUOSKK+vBBIkdfAFyTyjxFQIDAQAB"

        var pubkey = RsaUtils.loadPublicKey(public)
        val byteCode = RsaUtils.encryptToBase64(json.toByteArray(), pubkey)

        // Base64 output can contain +, / and =, which are escaped here before going into the form.
        val data = URLEncoder.encode(byteCode)

        var partMap: HashMap<String, RequestBody> = HashMap()
        // Each field is sent as a plain string body with the multipart/form-data media type.
        partMap["client_time"] = RequestBody.create(MediaType.parse("multipart/form-data"),client_time)
        partMap["app_id"] = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_ID")
        partMap["signature"] = RequestBody.create(MediaType.parse("multipart/form-data"), signature)
        partMap["version"] = RequestBody.create(MediaType.parse("multipart/form-data"), version)
        partMap["mid"] =  RequestBody.create(MediaType.parse("multipart/form-data"), "")
        partMap["data"] = RequestBody.create(MediaType.parse("multipart/form-data"),data)
        partMap["client_type"] = RequestBody.create(MediaType.parse("multipart/form-data"),"android_app")
        return partMap
    }

}
