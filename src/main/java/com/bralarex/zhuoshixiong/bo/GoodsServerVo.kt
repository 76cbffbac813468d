/*
 * A titled group of service items, listed in GoodsVo.services.
 */
package com.bralarex.zhuoshixiong.bo

import java.util.ArrayList

/**
 * 服务项目
 */
class GoodsServerVo: ZsxVo(){
    var title  = ""
    var items = ArrayList<GoodsServerItemVo>()
}
