/*
 * Describes one local backup, can be serialized, and orders backups by date.
 */
package com.bralarex.zhuoshixiong.Data

import java.io.Serializable

class LocalBackupInfo(var size: Long = 0,
                      var date: Long = 0,
                      var abIndex: Int = -1,
                      var bEncrypt: Boolean = true,
                      var path: String = "",
                      var wechatPath : String = "",
                      var qqPath : String = "",
                      var momoPath : String = "") : Serializable, Comparable<LocalBackupInfo> {
    // Newer backups sort first
    override fun compareTo(other: LocalBackupInfo): Int {
        // Example: dates 200 and 100 give a difference of 100, so the backup dated 200 returns -1
        // and sorts first. Equal dates return 0.
        if (this.date - other.date < 0) return 1
        if (this.date - other.date > 0) return -1
        return 0
    }

}
