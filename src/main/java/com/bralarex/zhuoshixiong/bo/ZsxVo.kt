package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

/**
 * zsx实体数据结构
 */
open class ZsxVo: Serializable
