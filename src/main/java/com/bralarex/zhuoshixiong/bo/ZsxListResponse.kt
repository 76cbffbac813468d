/*
 * A response whose payload is a list; res starts empty, not null.
 */
package com.bralarex.zhuoshixiong.bo

/**
 *
 * 请求返回服务器数据实体-对象为列表
 *
 */
class ZsxListResponse<T> : ZsxBaseResponse() {
    var res = arrayListOf<T>()
}
