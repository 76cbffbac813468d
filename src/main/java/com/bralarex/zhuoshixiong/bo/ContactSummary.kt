package com.bralarex.zhuoshixiong.bo

/**
 *  统计聊天联系人数量
 */
data class ContactSummary(var type: ContactType = ContactType.UNKNOWN, var count: Int = 0)
