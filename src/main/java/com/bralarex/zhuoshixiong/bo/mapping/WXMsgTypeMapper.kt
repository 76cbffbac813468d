package com.bralarex.zhuoshixiong.bo.mapping

import com.bralarex.zhuoshixiong.bo.MsgType

class WXMsgTypeMapper : DB2Enum<MsgType, Int> {
    /**
     * Apart from -1 and 0xffff, codes are single bits. Matching is exact, so combined bits match
     * nothing.
     */
    val mapperVals by lazy {
        arrayOf(
                //-1
                Pair(MsgType.UNKNOWN,-1),
                //1
                Pair(MsgType.TEXT,1),
                //2
                Pair(MsgType.AUDIO,2),
                //4
                Pair(MsgType.VIDEO,4),
                //8
                Pair(MsgType.PHOTO,8),
                //16
                Pair(MsgType.VCARD,16),
                //32
                Pair(MsgType.HONGBAO,32),
                //64
                Pair(MsgType.VOICE,64),
                //128
                Pair(MsgType.EXLINK,128),
                //256
                Pair(MsgType.FILE,256),
                //512
                Pair(MsgType.EMOTION,512),
                //1024
                Pair(MsgType.XMLBUF,1024),
                //2048
                Pair(MsgType.SNAP,2048),
                //0xffff
                Pair(MsgType.OTHER,0xffff)
        )
    }

    /**
     * Unlisted types return -1, which is the same code as UNKNOWN.
     */
    override fun deMapping(eVal: MsgType): Int {
        mapperVals.forEach{
            if (it.first == eVal) return it.second
        }

        return -1
    }

    /**
     * The first pair with an equal code wins. Unlisted values such as 0 or 3 map to UNKNOWN.
     */
    override fun mapping(dbVal: Int): MsgType {
        mapperVals.forEach{
            if (it.second == dbVal) return it.first
        }

        return MsgType.UNKNOWN
    }
}
