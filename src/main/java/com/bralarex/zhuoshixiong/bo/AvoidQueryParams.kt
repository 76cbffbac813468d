/*
 * Builds signed request parameters. A timestamp in epoch milliseconds and a nonce from
 * nextInt(10000000) are fixed when the object is built. parseForm wraps form pairs as multipart
 * bodies. parseQuery appends nonce, timestamp and a sign computed over both pair lists to the
 * caller's own queryParams list. A second call therefore sees the earlier added pairs and appends
 * them again.
 */
package com.bralarex.zhuoshixiong.bo

import app.util.SignUtils
import app.util.core.withRandom
import okhttp3.RequestBody
import okhttp3.MediaType
import java.net.URLEncoder
import java.util.Date

class AvoidQueryParams(
    val queryParams: ArrayList<Pair<String, String>>,
    val formParams: ArrayList<Pair<String, String>>
) {

    var nonce: String = ""
    var timestamp: Long = 0L

    init {
        timestamp = Date().time
        withRandom {
            nonce = it.nextInt(10000000).toString()
        }
    }

    fun parseForm(): HashMap<String, RequestBody> {
        val resHashMap = HashMap<String, RequestBody>()
        // If a key repeats, only its last value stays in the map, although every pair still enters
        // the signature.
        formParams.forEach {
            resHashMap[it.first] =
                RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    it.second
                )
        }
        return resHashMap
    }

    fun parseQuery(): Map<String, String> {
        val resHashMap = HashMap<String, String>()
        queryParams.add(Pair("nonce", nonce))
        queryParams.add(Pair("timestamp", timestamp.toString()))
        val strBuffer = StringBuffer()
        // The signed text is the salt, then the sorted query pairs, then the sorted form pairs,
        // with no separator between the two parts, for example "a=1&nonce=5&timestamp=9" followed
        // by "b=2".
        queryParams.sortedBy {
            it.first
        }.forEach {
            // Pairs are joined with &, and only values are URL-encoded, not keys.
            if (strBuffer.isNotEmpty()) strBuffer.append("&")
            strBuffer.append("${it.first}=${URLEncoder.encode(it.second, "utf-8")}")
        }
        val strBufferForm = StringBuffer()
        // Form pairs are sorted on their own rather than merged with the query pairs.
        formParams.sortedBy {
            it.first
        }.forEach {
            if (strBufferForm.isNotEmpty()) strBufferForm.append("&")
            strBufferForm.append("${it.first}=${URLEncoder.encode(it.second, "utf-8")}")
        }
        val sign = SignUtils.sign("YOUR_SIGN_SALT$strBuffer$strBufferForm")
        // sign is added after signing, so it is never part of its own input. The returned map
        // holds raw values, not encoded ones.
        queryParams.add(Pair("sign", sign))
        queryParams.forEach {
            resHashMap[it.first] = it.second
        }
        return resHashMap
    }
}
