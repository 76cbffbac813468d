/*
 * Open item describing a service offer, with a selection flag that starts false.
 */
package com.bralarex.zhuoshixiong.bo

open class GoodsServerItemVo : ZsxVo() {
    var id: String = ""
    var title: String = ""
    var subTitle: String = ""
    var price: String = ""
    var descript: String = ""
    var severTip: String = ""

    var isSelected = false
}
