/*
 * Pairs a scan path with a file path in serializable form, and turns the pair back into a ScanFile
 * on demand.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.File
import java.io.Serializable

/**
 * 扫描文件的简易包装
 */
class ScanFileLighter: Serializable {

    constructor()

    constructor(path: ScanPath, filePath: String) : this() {
        this.path = path
        this.filePath = filePath
    }

    var path: ScanPath = ScanPath.SDCARD
    var filePath: String = ""

    /**
     * Checks the disk on every call, so null means the file no longer exists.
     */
    fun map2ScanFile(): ScanFile? {
        val file = File(filePath)
        if (file.exists()) {
            return ScanFile(path, file)
        }
        return null
    }
}
