package com.bralarex.zhuoshixiong.bo.mapping

import com.bralarex.zhuoshixiong.bo.ContactType

/*
 * The database conType value is the index into list; values out of range map to ALL.
 */
class WXContactTypeMapper : DB2Enum<ContactType, Int>{
    val list by  lazy {
        arrayOf(
                ContactType.FRIEND,
                ContactType.LABEL,
                ContactType.GROUP,
                ContactType.BOTTLE,
                ContactType.PUBLIC,
                ContactType.STRANCGER,
                ContactType.QQ,
                ContactType.MESSSENDER,
                ContactType.UNKNOWN)

    }

    /**
     * Returns the list index, so mapping(deMapping(x)) gives x back. ALL and other unlisted types
     * give -1.
     */
    override fun deMapping(eVal: ContactType): Int {
        for(i in 0..(list.size-1)){
            if(list[i] == eVal) return i
        }
        return -1
    }
    /**
     * For example, 2 maps to GROUP, while 9 or -1 map to ALL.
     */
    override fun mapping(dbVal: Int): ContactType  =
            list.getOrElse(dbVal){ ContactType.ALL}
}
