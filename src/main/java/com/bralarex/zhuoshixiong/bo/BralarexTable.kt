package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

/**
 * AnnexType maps its kinds onto the first four values.
 */
enum class BralarexTable: Serializable{
    ANNEX_PIC,//照片
    ANNEX_VIDEO,//视频
    ANNEX_AUDIO,//音频
    ANNEX_OTHER,//其他附件
    SCAN_RECORD,//附件扫描记录
    EG_COMMENTS,//评论
    PHOTO_COMPRESS//自己扫描的照片，用于同时处理照片压缩并存入数据库
}
