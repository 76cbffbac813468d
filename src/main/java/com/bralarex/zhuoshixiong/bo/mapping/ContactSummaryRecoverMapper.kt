package com.bralarex.zhuoshixiong.bo.mapping

import com.bralarex.zhuoshixiong.bo.ContactSummary

abstract class ContactSummaryRecoverMapper : RecoverMapper<ContactSummary> {
    /**
     * The returned factory builds a new, empty ContactSummary on every call.
     */
    override fun initProcess(): () -> ContactSummary {
        return { ContactSummary() }
    }

}
