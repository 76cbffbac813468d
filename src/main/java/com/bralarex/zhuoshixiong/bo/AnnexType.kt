/*
 * Lists the kinds of scanned attachments, tying each one to a display label, a storage table, a
 * permission and an export message type. Photo and video types also keep lists of hex signature
 * strings. The init block derives from these how many hex characters of a file header to read, and
 * never allows fewer than ten.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import java.io.Serializable

//扫描类型
enum class AnnexType constructor(val descript: String,
                                 val table: BralarexTable,
                                 val permission: ZsxPermission,
                                 val exportType: MsgType,
                                 val signHeaders: Array<String> = arrayOf<String>()
                                 ):Serializable{
    /**
     * The three photo entries carry the same signature list and differ only in their permission.
     * Their longest signature has 24 hex characters, so readHeaderLength becomes 24 for each of
     * them.
     */
    PHOTO(MyApplication.getString(R.string.photos),BralarexTable.ANNEX_PIC,ZsxPermission.PHOTO, MsgType.PHOTO,
            arrayOf<String>(
                    "FFD8FF",
                    "89504E47",
                    "47494638",
                    "49492A00",
                    "424D",//BM
                    "4D4D",
                    "4949",
                    "0000010001002020",
                    "0000020001002020",
                    "464F524D",//FORM
                    "52494646",
                    "000000186674797068656963")
    ),
    PHOTO_COMMON(MyApplication.getString(R.string.photos),BralarexTable.ANNEX_PIC,ZsxPermission.PHOTO_COMMON,MsgType.PHOTO,
            arrayOf<String>(
                    "FFD8FF",
                    "89504E47",
                    "47494638",
                    "49492A00",
                    "424D",//BM
                    "4D4D",
                    "4949",
                    "0000010001002020",
                    "0000020001002020",
                    "464F524D",//FORM
                    "52494646",
                    "000000186674797068656963")
    ),
    PHOTO_DEL(MyApplication.getString(R.string.photos),BralarexTable.ANNEX_PIC,ZsxPermission.PHOTO_DEL, MsgType.PHOTO,
            arrayOf<String>(
                    "FFD8FF",
                    "89504E47",
                    "47494638",
                    "49492A00",
                    "424D",//BM
                    "4D4D",
                    "4949",
                    "0000010001002020",
                    "0000020001002020",
                    "464F524D",//FORM
                    "52494646",
                    "000000186674797068656963")
    ),

    /**
     * The repeated signatures in this list do not affect the length calculation. Every video
     * signature has 20 hex characters, so readHeaderLength is 20.
     */
    VIDEO(MyApplication.getString(R.string.video),BralarexTable.ANNEX_VIDEO,ZsxPermission.VIDEO,MsgType.VIDEO,
            arrayOf<String>(
                "00000020667479706d70",//mp4，3gp
                "52494646d07d60074156",//avi
                "3026b2758e66cf11a6d9",//wmv
                "464c5601050000000900",//flv
                "464c5601050000000900",//f4v
                "2e524d46000000120001",//rmvb
                "2e524d46000000120001"//rm
            )
    ),
    /**
     * Attachments and audio use the default empty signature array, so the loop does nothing and
     * readHeaderLength falls back to the floor of 10.
     */
    ATTCHMENT(MyApplication.getString(R.string.annex),BralarexTable.ANNEX_OTHER,ZsxPermission.ATTMENT, MsgType.FILE),
    AUDIO(MyApplication.getString(R.string.voice),BralarexTable.ANNEX_AUDIO,ZsxPermission.AUDIO,MsgType.VOICE);

    /**
     * The length is counted in hex characters, two per byte, so a value of 10 covers the first
     * five bytes.
     */
    var readHeaderLength:Int = 0
    /**
     * This block runs once for each constant while the enum class initializes, after the
     * constructor has set signHeaders.
     */
    init {
        for(signHeader in signHeaders){//取最长的遍历
            readHeaderLength = Math.max(readHeaderLength,signHeader.length)
        }
        // The floor holds even for short lists: a list holding only a four-character signature
        // still gives 10.
        readHeaderLength = Math.max(readHeaderLength,10)//至少要读出前5个字节
    }

    /** The export screens offer "Go check" for every type. */
    fun hidesCheckButton() = false

}
