/*
 * Tracks scan progress by bytes. scanFile adds each regular file's size and bumps a counter.
 * needFeedBack runs its callback and resets the counter once feedbackFrequency files have built
 * up. progress turns the byte ratio into a fraction. A feedbackFrequency of zero or less turns
 * callbacks off.
 */
package com.bralarex.zhuoshixiong.bo

import app.storage.size as calculateSize
import java.io.File

class PicScaningProgress(var feedbackFrequency:Int=0) {
    var lastProgress = 0.0
    var feedbackIndex = 0
    var hasScanSize:Long = 0
    var totalSize:Long = 0
    val hasScanPath = hashSetOf<ScanPath>()
    // 切换扫描路径时记录已扫描过的路径（SDCARD 除外）
    var scanTaskPath = ScanPath.SDCARD
        set(value) {
            if(field!=ScanPath.SDCARD) {
                hasScanPath.add(field)
            }
            field = value
        }
    var imgFile = File("")

    fun needFeedBack(process:()->Unit) {
        if(feedbackFrequency>0) {
            if(feedbackIndex>=feedbackFrequency) {
                feedbackIndex = 0
                process()
            }
        }
    }
    fun progress():Double {
        if(totalSize>0) {
            // The value never drops below the last one and is capped at 0.999, so 500 of 1000
            // bytes gives 0.5 but full completion is never reported.
            lastProgress = Math.min(Math.max(lastProgress,hasScanSize*1.0/totalSize),0.999)
            return lastProgress
        }else
            return 0.0
    }

    fun scanFile(file: File) {
        if(file.isFile) {
            feedbackIndex++
            hasScanSize+=file.calculateSize()
        }
    }
}
