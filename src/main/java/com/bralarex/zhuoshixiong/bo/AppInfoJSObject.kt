/*
 * Gives web pages a JavaScript-callable method that returns a fresh AppInfo serialized to JSON
 * with fastjson, logging the string first.
 */
package com.bralarex.zhuoshixiong.bo

import android.content.Context
import android.webkit.JavascriptInterface
import app.ui.util.LogTarget
import app.ui.util.LogUtils
import com.alibaba.fastjson.JSON

open class AppInfoJSObject constructor(var context: Context) {

    @JavascriptInterface
    fun GetAppInfo(): String {
        val jsonStr = JSON.toJSONString(AppInfo())
        val msg = "jsonStr:$jsonStr"
        val tag = AppInfoJSObject::class.simpleName
        // 按日志输出目标写日志
        when (LogTarget.CONSOLE) {
            LogTarget.CONSOLE -> LogUtils.logToConsole(tag, msg)
            LogTarget.LOCAL -> LogUtils.logToLocal(tag, msg)
            LogTarget.BOTH -> LogUtils.logToBoth(tag, msg)
        }
        return jsonStr
    }

}
