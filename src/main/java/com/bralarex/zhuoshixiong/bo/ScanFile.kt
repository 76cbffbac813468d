/*
 * Wraps one scanned image file with values computed once in the constructor: its size and text
 * form, its modification time and a localized date string, source flags and sub-folders found in
 * its path, and age and size buckets. Restore status is cached separately and checked against
 * restore records by absolute path.
 */
package com.bralarex.zhuoshixiong.bo

import app.storage.size as calculateSize
import app.storage.formatSize
import app.ui.util.LocaleHelper
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class ScanFile(val path:ScanPath, val scanFile: File):Serializable {
    var size = 0L
    var sizeDescript = ""
    var lastModifyTime = 0L
    var lastModifyDate = Date()
    val locale = LocaleHelper.currentLocale()
    /**
     * Chinese locales get a year-month-day pattern with Chinese markers, and every other locale
     * gets an English month-day-year pattern.
     */
    val sdf = if (locale.language == "zh") {
        SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
    } else {
        SimpleDateFormat("MMM d,yyyy", Locale.ENGLISH)
    }
    var lastModifyDateStr = sdf.format(Date())
    var isSelect = false
    //判断是存储卡还是 拍摄等类目
    var isFromCamera = false
    var isFromWX=false
    var isFromQQ=false
    var isFromOTher=false
    var isMonthInner = false
    var isThreeMonthInner = false
    var isSixMonthInner = false
    var isTwelveMonthInner = false
    var isYearBefore = false
    var isTenKBInner = false
    var isMBInner = false
    var subScanPaths:ArrayList<SubScanPath> = arrayListOf()
    var isFromSystemAlbum = false
    private var isRestored:Boolean? = null

    init {
        size = scanFile.calculateSize()
        lastModifyTime = scanFile.lastModified()

        lastModifyDate.time = lastModifyTime
        lastModifyDateStr = sdf.format(Date(lastModifyTime))
        sizeDescript = size.formatSize(1)
        isFromCamera = path == ScanPath.CAMERA||path== ScanPath.CAMERA_VIVO
        isFromWX = scanFile.absolutePath.contains(ScanPath.WECHAT.suffix)
        isFromQQ = scanFile.absolutePath.contains(ScanPath.QQ.suffix)
        isFromOTher = !isFromCamera&&!isFromWX&&!isFromQQ
        if(isFromWX|| isFromQQ) {
            // All six sub-paths are tested once either source matches, whichever of the two it
            // was.
            arrayOf(SubScanPath.WECHAT_CHAT,SubScanPath.WECHAT_MOMENT,SubScanPath.WECHAT_COLLECTION,SubScanPath.WECHAT_EXPRESSION,SubScanPath.QQ_AVATAR,SubScanPath.QQ_AVATAR_PORTRAIT).forEach {
                if(scanFile.absolutePath.contains(it.suffix)) {
                    subScanPaths.add(it)
                }
            }
        }
        // Age is in milliseconds. The ranges are inclusive, so a file exactly 31 days old is both
        // within a month and within three months, and a future timestamp counts as within a month.
        val missTime = System.currentTimeMillis() - lastModifyTime
        isMonthInner =  missTime<=31*24*60*60*1000L
        isThreeMonthInner = missTime in 31*24*60*60*1000L..90*24*60*60*1000L
        isSixMonthInner =  missTime in 90*24*60*60*1000L..183*24*60*60*1000L
        isTwelveMonthInner =  missTime in 183*24*60*60*1000L..365*24*60*60*1000L
        isYearBefore =  missTime > 365*24*60*60*1000L

        // Files from 10 KB to 1 MB inclusive set neither flag.
        isTenKBInner = size<10*1024
        isMBInner = size>1024*1024
    }
    /**
     * Returns the cached result if there is one; otherwise it marks the file restored when any
     * record's origin matches and that record's target still exists. A miss leaves the cache
     * empty, so a later call with records checks again.
     */
    fun getRestored(records:List<AnnexRestoreRecord>?=null):Boolean {
        if(isRestored!=null) {
            return isRestored!!
        }
        if(records!=null) {
            for(record in records) {
                if (record.orginPath == scanFile.absolutePath&&File(record.targetPath).exists()) {
                    isRestored = true
                }
            }
        }
        return isRestored?:false
    }
    fun setRestored(isRecord:Boolean) {
        isRestored = isRecord
    }
    /**
     * Recomputes from scratch: it clears the cache, then sets true only on a match, and otherwise
     * leaves it empty rather than false.
     */
    fun setRestored(records:List<AnnexRestoreRecord>?=null){
        isRestored = null
        if(records!=null) {
            for(record in records) {
                if (record.orginPath == scanFile.absolutePath&&File(record.targetPath).exists()) {
                    isRestored = true
                }
            }
        }
    }

    fun sortValue(picSort:PictureOrderTye):Long {
        return 0L
    }
}
