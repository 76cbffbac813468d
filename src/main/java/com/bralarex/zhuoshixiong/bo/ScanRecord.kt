package com.bralarex.zhuoshixiong.bo

import app.ui.util.ActivityRefs
import java.io.Serializable
import java.util.Date

/**
 * 创建扫描记录
 */
data class ScanRecord(
        /**
         * 唯一key
         */
        var unionKey: String,
        /**
         * 扫描的时间
         */
        var scanTime: String,
        /**
         * 扫描到的结果 文件个数
         */
        var scanNum: Int = 0)
    :Serializable{

    /**
     * 记录的日期
     */
    val scanDate: Date get() {
        // scanTime must be fourteen digits in yyyyMMddHHmmss order to parse.
        // An unparseable time falls back to the current moment, computed anew on each read.
        return ActivityRefs.parseDate(scanTime, "yyyyMMddHHmmss") ?: Date()
    }
}
