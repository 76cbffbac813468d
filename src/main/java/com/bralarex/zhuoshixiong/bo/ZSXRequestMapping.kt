/*
 * A request whose payload is a string map built from pairs; a repeated key keeps its last value.
 */
package com.bralarex.zhuoshixiong.bo

import java.util.HashMap

/**
 * 功能：后端的请求数据(参数为map)
 */
class ZSXRequestMapping(vararg paras:Pair<String,String>):ZSXEncodeRequest<HashMap<String, String>>() {

    init {
        data = HashMap()
        paras.forEach {
            data?.put(it.first,it.second)
        }
    }

}
