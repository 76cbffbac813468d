/*
 * Describes the app, its branding, its device and its language as one serializable object. Its
 * values are filled in from the context and resources when the object is constructed.
 */
package com.bralarex.zhuoshixiong.bo

import app.ui.nav.colorToHex
import app.ui.util.getContext
import app.ui.util.getVersionName
import app.ui.util.LocaleHelper
import com.bralarex.photo.R
import java.io.Serializable

class AppInfo  : Serializable {
    var main_package : String = "photo"
    var package_name : String = "photo"
    var version: String = getVersionName(getContext())// 版本号 即versionName
    val primaryColor = colorToHex(R.color.colorPrimary)// 品牌颜色
    var app_name: String? = getContext().getString(R.string.appName)// 品牌名称
    var company: String = "示例企业"// 公司名称
    var company_alias:String = "示例"// 公司简称
    var license: String = "kaixin"// 授权商
    var device: Device = Device()
    /**
     * Any language other than Chinese is reduced to "en", so a French locale gives "en".
     */
    var locale: String = if(LocaleHelper.getLocale().language != "zh") "en" else "zh" // 语言, 中文环境为zh, 其他为en

}
