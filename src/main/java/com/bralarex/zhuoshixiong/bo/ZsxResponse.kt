/*
 * A response with a typed payload in res. resData casts it, falls back to
 * InstanceUtils.newInstance, and throws if that yields null.
 */
package com.bralarex.zhuoshixiong.bo

import app.util.core.InstanceUtils

/**
 *
 * 请求返回服务器数据实体
 *
 */
open class ZsxResponse<DATA>:ZsxBaseResponse() {
    var res: DATA? = null
    inline fun <reified DATA> resData(): DATA {
        return (res as? DATA ?: InstanceUtils.newInstance(DATA::class.java))
            ?: throw NullPointerException("${DATA::class.java}请设置无参的构造方法!!")
    }
}
