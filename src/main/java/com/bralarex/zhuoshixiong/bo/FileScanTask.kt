/*
 * Describes one serializable scan job: the annex type, the paths to search and to skip, an
 * optional size limit, an export target, restore records and image matchers.
 */
package com.bralarex.zhuoshixiong.bo

import app.cache.ImageFileHandler
import java.io.Serializable

data class FileScanTask(
    val type: AnnexType = AnnexType.PHOTO,
    val priorityPaths: Array<ScanPath>,
    val majorPath: ScanPath? = null,
    val unScanPaths: Array<ScanPath>
) : Serializable {
    var isNeedSize = false
    var sizeLimit = 0

    var scanPath = ArrayList<ScanPath>()

    /**
     * scanPath is built once, at construction: priority paths first, then majorPath if non-null.
     * unScanPaths are never added to it.
     */
    init {
        scanPath.addAll(priorityPaths)
        majorPath?.let {
            scanPath.add(it)
        }
    }

    var exportPath = ""

    var records: List<AnnexRestoreRecord> = ArrayList()

    var matcher = listOf<ImageFileHandler>()
}
