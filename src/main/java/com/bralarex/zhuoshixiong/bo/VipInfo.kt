/*
 * Product description with names, a version id, several image strings and a list of VipItemInfo
 * suits that starts out empty.
 */
package com.bralarex.zhuoshixiong.bo

import java.util.ArrayList

class VipInfo : ResInnerAble() {
    var product_hash = ""
    var product_name: String = ""
    var product_version_id: String = ""
    var product_image: String = ""
    var product_image_pc: String = ""
    var product_image_order: String = ""
    var product_version_name: String = ""
    var product_suits: ArrayList<VipItemInfo> = ArrayList()
}
