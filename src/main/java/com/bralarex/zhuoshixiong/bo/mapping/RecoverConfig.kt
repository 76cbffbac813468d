package com.bralarex.zhuoshixiong.bo.mapping

/**
 * SQL text for the recovery queries. A '?' marks a spot the caller fills. In getChatMsgs it stands
 * for the table name. In getSearchTargetMsg, ?1 is the table and ?2, used twice, is the search
 * text.
 */
interface RecoverConfig {

    fun getAccount(): String{
        return "select nickname,account, photo, aliasname from Account"
    }

    fun getContactsCount():String{
        return "select count(*) from Contact "
    }

    fun getSessionCount():String{
        return "select count(*) from ChatFullTextSearch_content"
    }

    fun getUnkownSessionCount(): String{
        return "select count(*) from ChatRecent a left join Contact b on a.contact_id = b.id where b.type = 8"
    }

    fun getContactsByIds():String{
        return "select * from Contact where ID IN ( ? ) order by isdel desc, name"
    }

    fun getContacts():String{
        return "select * from Contact where type IN ( ? ) order by isdel desc, name"
    }

    fun getContactSummary():String{
        // Summary queries return (type, count) pairs ordered by type, which the summary mappers
        // read as positions 0 and 1.
        return "select type,count(*) from Contact group by type order by type"
    }

    fun getAttachmentSummary():String{
        return "select fileType,count(*) from Attachment  group by fileType order by fileType"
    }

    fun getAttachments():String{
        // Attachment columns come before Contact columns, and the attachment mapper reads Contact
        // data from index 15 on.
        return "select a.*,b.* from Attachment a left join Contact b on b.account = a.chatname where  a.filetype in (?) group by a.id order by a.date desc"
    }

    fun getChatMsgs(): String{
        return "select * from ? order by createtime "
    }

    fun getRecentSession():String{
        return "select a.*,b.* from ChatRecent a left join Contact b on a.contact_id = b.id where b.type in ( ? ) order by a.isdel desc ,lastchattime desc"
    }

    fun getSearchMatchMsg():String{
        return """
            select b.*,c.*,a.c3content,a.msgCount from (
            select c0chatid, c3content, count(*) as msgCount  from ChatFullTextSearch_content where c3content like '%?%' and c2is_msg  = 1
            group by c0chatid order by c1msgid desc  )  a left join ChatRecent b on a.c0chatid = b.id
            left join Contact c on c.id = b.contact_id order by b.lastchattime desc""".trimIndent()
    }

    fun getSearchMatchMsgLowSystem():String{
        // Same as getSearchMatchMsg, but it searches c4content and aliases it as content.
        return """
            select b.*,c.*,a.content,a.msgCount from (
            select c0chatid, c4content as content , count(*) as msgCount  from ChatFullTextSearch_content where c4content like '%?%' and c2is_msg  = 1
            group by c0chatid order by c1msgid desc  )  a left join ChatRecent b on a.c0chatid = b.id
            left join Contact c on c.id = b.contact_id order by b.lastchattime desc""".trimIndent()
    }

    fun getAttachmentsById():String{
        return "select * from Attachment where id IN ( ? ) "
    }

    fun getSearchTargetMsg():String{
        return "select * from ?1 where content_type in (1,1024) and ( message like '%?2%' or summary like '%?2%' ) order by createtime desc"
    }

    fun getGroupMembers():String{
        return "select * from Contact where id in ( select memid from Member where grpid = ? )"
    }
}
