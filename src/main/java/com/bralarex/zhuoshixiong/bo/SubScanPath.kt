/*
 * Enum that links each photo category to a string resource id and a path suffix. The WeChat and QQ
 * entries carry folder fragments, while the "other", album and NULL entries have an empty suffix.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R

enum class SubScanPath(val resId: Int,val suffix:String){
    WECHAT_CHAT(R.string.chat_photo, "/image2/"), WECHAT_MOMENT(R.string.friend_circle_photo,
            "/sns/"), WECHAT_COLLECTION(
            R.string.favorite_photo, "/favorite/"), WECHAT_EXPRESSION(R.string.emotion_photo,
            "/emoji/"),
    WECHAT_OTHER(R.string.other,""),
    QQ_AVATAR(R.string.facial_photo, "/MobileQQ/head/"), QQ_AVATAR_PORTRAIT(
            R.string.facial_photo_hd, "/MobileQQ/portrait/"),
    QQ_OTHER(R.string.other,""),
    ALBUM_COMMON(R.string.Album_photo,""),

    ALBUM_OTHER(R.string.basescan_other_photos,""),
    NULL(R.string.all_suoyou,"")
}
