package com.bralarex.zhuoshixiong.bo.mapping

import com.bralarex.zhuoshixiong.bo.ChatContact

class WXContactMapper : ContactRecoverMapper() {
    val typeMapper: WXContactTypeMapper by lazy {
        WXContactTypeMapper()
    }

    /**
     * Positions follow the cursor's column order. Position 8 and any unlisted position set
     * nothing.
     */
    override fun propMapper(t: ChatContact, cursorData: Any, position: Int) {
        when(position){
            //_id
            0 -> t.id = cursorData as? Long ?: 0L
            // Deleted only when the column is exactly 1. Null or non-Long values count as not
            // deleted.
            1 -> t.isDel = (cursorData as? Long?:0L) == 1L
            //username
            2 -> t.account = cursorData as? String ?: ""
            //msgTblName
            3 -> {
                val tblId = cursorData as? String
                if(tblId !=null && tblId.isNotEmpty()){
                    // An empty or non-String value leaves chatTableName unchanged. "abc" becomes
                    // "Chat_abc".
                    t.chatTableName = "Chat_${cursorData}"
                }

            }
            //conType
            4 -> {
                (cursorData as? Long)?.let { t.type = typeMapper.mapping(it.toInt()) }
            }
            //middleName
            5 -> {
                t.alias = cursorData as? String ?: ""
            }
            //displayName
            6 -> {
                t.name = cursorData as? String ?: ""
            }
            //userIcon
            7 -> {
                t.photo = cursorData as? String ?: ""
            }
            //address
            9 -> {
                t.address = cursorData as? String ?: ""
            }
            //reserved2
            10 -> {
                t.note = cursorData as? String ?: ""
            }
            //reserved1
            11 -> {
                t.sign = cursorData as? String ?: ""
            }
            //properties
            12 -> {
                t.phonelist = cursorData as? String ?: ""
            }
        }
    }
}
