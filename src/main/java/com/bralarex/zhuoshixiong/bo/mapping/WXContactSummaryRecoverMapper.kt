package com.bralarex.zhuoshixiong.bo.mapping

import com.bralarex.zhuoshixiong.bo.ContactSummary

class WXContactSummaryRecoverMapper :ContactSummaryRecoverMapper(){
    val typeMapper by lazy {WXContactTypeMapper()}
    /**
     * A non-Long conType leaves type unchanged. A non-Long count becomes 0, and a Long count is
     * narrowed with toInt.
     */
    override fun propMapper(t: ContactSummary, cursorData: Any, position: Int) {
        when(position) {
            //conType
            0 -> (cursorData as? Long)?.let { t.type = typeMapper.mapping(it.toInt()) }
            //count
            1 -> t.count = (cursorData as? Long ?: 0L).toInt()
        }
    }
}
