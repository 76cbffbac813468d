package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

//附件还原记录
data class AnnexRestoreRecord(
    val orginPath:String,//原始存储路径
    val targetPath:String,//目标存储路径
    var createTime:String = ""//创建时间
) : Serializable
