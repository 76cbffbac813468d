/*
 * Holds one chat contact as a mutable, serializable record of identity, type, names and notes,
 * each paired with a PY string and match ranges, plus photo, address, phone list and counters. The
 * two checks below read only these fields.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

class ChatContact : Serializable {
    var id: Long = 0L
    var account: String = ""
    var type: ContactType = ContactType.UNKNOWN
    var alias: String = ""
    var name: String = ""
    var namePY: String = ""
    var nameMatchIndexs: List<RecMatchBo> = ArrayList()

    var photo: String = ""

    var address: String = ""

    //备注
    var note: String = ""
    var notePY: String = ""
    var noteMatchIndexs: List<RecMatchBo> = ArrayList()

    //个人信息签名
    var sign: String = ""

    //电话列表
    var phonelist: String = ""

    var count: Int = 0
    var isDel: Boolean = false

    var chatTableName: String? = null

    var groupType: ContactType? = null

    constructor()

    constructor(type: ContactType, count: Int) {
        this.type = type
        this.count = count
    }

    /**
     * This is true only when id is 0 and both name and account are empty. Setting any one of them
     * makes the contact non-empty.
     */
    fun isEmpty(): Boolean {
        return id == 0L && name.isEmpty() && account.isEmpty()
    }

    /**
     * This is true if name or note holds a CJK ideograph in U+4E00–U+9FA5, or photo is set. For
     * example, an ASCII-only name with no note and no photo gives false.
     */
    fun isNormal(): Boolean {
        return Regex("[\\u4e00-\\u9fa5]").containsMatchIn(name) ||
                Regex("[\\u4e00-\\u9fa5]").containsMatchIn(note) || photo.isNotEmpty()
    }
}
