package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

/**
 * 接口的实体类统一基类
 */
open class ResInnerAble : Serializable
