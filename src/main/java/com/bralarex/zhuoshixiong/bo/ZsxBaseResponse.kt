/*
 * Holds a server reply's code, message and encrypted data string, and maps the code to a
 * ResponseStatus. Callers check isSuccess or isAuthRetry, which both read status. They then call
 * decode, which decrypts data, logs the plain text and parses it into the requested type.
 */
package com.bralarex.zhuoshixiong.bo

import app.util.RsaUtils
import app.ui.util.LogTarget
import app.ui.util.LogUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

/**
 *
 * 请求返回服务器数据基类
 * 对服务器返回的数据进行统一解密处理
 *
 */
open class ZsxBaseResponse {

    var code: Int = 0

    var message: String = ""

    var data: String = ""

    /**
     * 获取状态码代表的含义
     */
    val status: ResponseStatus
        get() {
            // A code that matches no listed status stays OTHER_ERROR. The loop does not stop at a
            // match, so the last matching entry wins.
            var result = ResponseStatus.OTHER_ERROR
            for (item in arrayOf(ResponseStatus.NORMAL, ResponseStatus.ERROR, ResponseStatus.ID_NOT_EXIST,
                ResponseStatus.SIGN_ERROR, ResponseStatus.DCODE_ERROR, ResponseStatus.SDK_NOT_EXIST,
                ResponseStatus.API_NOT_EXIST, ResponseStatus.API_CALL_ERROR, ResponseStatus.MID_NOT_EXIST,
                ResponseStatus.TOKEN_STALE, ResponseStatus.TOKEN_INVALID, ResponseStatus.SERVER_ERROR,
                ResponseStatus.SDK_STOP, ResponseStatus.DATA_ODD, ResponseStatus.DATA_MISSING,
                ResponseStatus.UPDATE_NAME_ERROR)) {
                if (item.code == code) {
                    result = item
                }
            }
            return result
        }


    /**
     * 解析服务器返回的json串
     * 该方法是数据类型为JavaBean时解析

     */
    inline fun <reified DATA> decode(): DATA? {
        var result: DATA? = null
        // Any exception from key loading, decryption or parsing is swallowed, so a null result can
        // mean failure.
        try {
            val key = RsaUtils.loadPrivateKey("YOUR_RSA_PRIVATE_KEY")
            val decryptData = RsaUtils.decryptString(data, key)
            val logMessage = "[解析后的数据]:$decryptData"
            // 日志输出目标固定为控制台
            when (LogTarget.CONSOLE) {
                LogTarget.CONSOLE -> LogUtils.logConsole(ZsxBaseResponse::class.simpleName, logMessage)
                LogTarget.LOCAL -> LogUtils.logLocal(ZsxBaseResponse::class.simpleName, logMessage)
                LogTarget.BOTH -> LogUtils.logBoth(ZsxBaseResponse::class.simpleName, logMessage)
                else -> {}
            }
            // The anonymous TypeReference keeps the reified DATA type, generic arguments included,
            // for fastjson.
            result = JSON.parseObject(decryptData, object : TypeReference<DATA>() {})
        } catch (e: Exception) {
        }

        return result
    }




    /**
     * 认证是否需要重试
     */
    fun isAuthRetry(): Boolean {
        return status == ResponseStatus.TOKEN_STALE || status == ResponseStatus.TOKEN_INVALID
    }

    /**
     * 快速判断是否解析成功
     */
    fun isSuccess(): Boolean {
        return status == ResponseStatus.NORMAL
    }

    // Both checks are read as properties too.
    @get:JvmName("successProperty")
    val isSuccess: Boolean
        get() = isSuccess()

    /**
     * Renamed getters keep these properties' JVM signatures from clashing with the same-named
     * functions.
     */
    @get:JvmName("authRetryProperty")
    val isAuthRetry: Boolean
        get() = isAuthRetry()

}
