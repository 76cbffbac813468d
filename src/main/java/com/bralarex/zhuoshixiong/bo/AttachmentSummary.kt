package com.bralarex.zhuoshixiong.bo

//汇总每种类型的附件个数
data class AttachmentSummary(
        var type: MsgType = MsgType.UNKNOWN,
        var count: Int = 0
        )
