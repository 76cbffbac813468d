/*
 * Holds an engineer's number, QQ, email, image, nickname and confirmation status.
 */
package com.bralarex.zhuoshixiong.bo

class OrderEngineerInfo : ResInnerAble() {
    var eng_no:String = ""
    var qq:String = ""
    var user_img:String = ""
    var email:String = ""
    var nick_name:String = ""
    var confirm_status :Int = 0

}
