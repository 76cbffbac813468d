/*
 * A mutable record of one comment holding its id, like count, text and phone.
 */
package com.bralarex.zhuoshixiong.bo

class Comment : ResInnerAble() {
    var comment_id = 0
    var like_num = 0
    var comment: String = ""
    var phone: String = ""
}
