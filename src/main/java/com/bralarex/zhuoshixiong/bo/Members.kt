package com.bralarex.zhuoshixiong.bo

import com.alibaba.fastjson.annotation.JSONField

/**
 * 会员对象
 *
 */
class Members {
    //会员标志
    @JSONField(name = "is_member")
    var vipFlag = 0
}
