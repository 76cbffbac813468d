/*
 * Response that carries the newest app version as a nested VersionInfo. last_version stays null
 * when none is set, and every VersionInfo field is nullable but starts with a non-null default.
 */
package com.bralarex.zhuoshixiong.bo

class UpgradeInfo : ResInnerAble() {
    var last_version: VersionInfo? = null

    class VersionInfo {


        /**
         * Prints all eleven fields by name, so any new field must be added here by hand to appear
         * in the output.
         */
        override fun toString(): String {
            return "VersionInfo(app_id=$app_id, version=$version, build_num=$build_num, download_url=$download_url, change_log=$change_log, force_upgrade=$force_upgrade, quiet_upgrade=$quiet_upgrade, is_default=$is_default, file_size=$file_size, md5sum=$md5sum, created_at=$created_at)"
        }


        var app_id: String? = ""
        var version: String? = ""
        var build_num: String? = ""
        var download_url: String? = ""
        var change_log: List<String>? = ArrayList()
        var force_upgrade: Int? = 0
        var quiet_upgrade: Int? = 0
        var is_default: Int? = 0
        var file_size: Long? = 0
        var md5sum: String? = ""
        var created_at: String? = ""

    }
}
