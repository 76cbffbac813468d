/*
 * Scan update holding a ScanPath, images each paired with a flag, and a progress value.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.File
import java.io.Serializable

data class FileScanResult(val parentPath: ScanPath, val imgs:List<Pair<File, Boolean>>,
val progress: Double) : Serializable
