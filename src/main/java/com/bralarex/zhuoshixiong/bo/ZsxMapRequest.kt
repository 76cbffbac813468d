/*
 * Turns string pairs into multipart form parts and collects headers, exposing both through the
 * ZSXRequestAble hooks. A repeated key overwrites the earlier value. The maps are returned live,
 * so addHeader calls made later still show up.
 */
package com.bralarex.zhuoshixiong.bo

import okhttp3.MediaType
import okhttp3.RequestBody

class ZsxMapRequest(vararg paras: Pair<String, String>) : ZSXRequestAble {

    private val params = hashMapOf<String, RequestBody>()

    private val headers = hashMapOf<String, String>()


    init {
        paras.forEach {
            params[it.first] = RequestBody.create(MediaType.parse("multipart/form-data"), it.second)
        }
    }

    fun addHeader(header: Pair<String, String>) {
        headers[header.first] = header.second
    }

    override fun parseHeader(): HashMap<String, String> {
        return this.headers
    }


    override fun parsePartMap(): HashMap<String, RequestBody> {
        return this.params
    }
}
