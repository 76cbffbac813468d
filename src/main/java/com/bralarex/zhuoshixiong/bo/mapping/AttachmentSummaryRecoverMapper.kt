package com.bralarex.zhuoshixiong.bo.mapping

import com.bralarex.zhuoshixiong.bo.AttachmentSummary

abstract class AttachmentSummaryRecoverMapper: RecoverMapper<AttachmentSummary>{
    /**
     * The returned factory builds a new, empty AttachmentSummary on every call.
     */
    override fun initProcess(): () -> AttachmentSummary {
        return { AttachmentSummary() }
    }
}
