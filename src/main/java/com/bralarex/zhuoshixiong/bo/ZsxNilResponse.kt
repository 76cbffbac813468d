package com.bralarex.zhuoshixiong.bo

/**
 * 响应数据结构的实体字段为nil时，使用该类
 */
class ZsxNilResponse:ZsxResponse<String>()
