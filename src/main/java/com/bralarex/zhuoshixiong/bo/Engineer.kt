/*
 * Engineer profile record with level, prices, descriptive texts, sort order, tags and recent
 * problems; every field starts empty or zero until it is set.
 */
package com.bralarex.zhuoshixiong.bo

class Engineer : ResInnerAble() {
    var engineer_level: Int = 0
    var id: String = ""
    var name: String = ""
    var thumb: String = ""
    var price = ""
    var display_price: String = ""
    var handled_problem = ""
    var response_time = ""
    var introduction = ""
    var good_description = ""
    var description = ""
    var tips: String = ""
    var sort: Int = 0
    var tag: ArrayList<Tags> = arrayListOf()
    var process_problem: ArrayList<EngineerRecent> = arrayListOf()
}
