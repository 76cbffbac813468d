/*
 * Header values; parseHeader fills userAgent before sending it.
 */
package com.bralarex.zhuoshixiong.bo

/**
 * 功能：后端的请求头
 */
class ZSXRestHeader{
    var userAgent = ""
    var sdkVersion = ""
    var sandbox = true
}
