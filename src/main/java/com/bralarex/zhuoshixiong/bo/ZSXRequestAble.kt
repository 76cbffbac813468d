/*
 * Contract for building a request's HTTP headers and multipart body parts.
 */
package com.bralarex.zhuoshixiong.bo

import okhttp3.RequestBody
import java.util.HashMap

/**
 * 功能：抽象后端的请求数据
 */
interface ZSXRequestAble {
    fun parseHeader():HashMap<String,String>
    fun parsePartMap():HashMap<String, RequestBody>
}
