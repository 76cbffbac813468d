/*
 * Serializable record of one analysis result: its name, size text, cache and main database paths,
 * and optional per-app paths that may be null.
 */
package com.bralarex.zhuoshixiong.Data

import java.io.Serializable

data class AnalysisResultRecord(
    var id : Int,
    val name: String,
    val size: String,
    val cachePath: String,
    var mainDBPath : String,
    var iThmb : String,
    var backupPath : String?,
    var wechatPath : String?,
    var qqPath : String?,
    var momoPath : String?
) : Serializable
