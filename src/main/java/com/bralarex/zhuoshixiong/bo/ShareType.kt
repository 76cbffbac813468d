/*
 * Lists share targets, each with a label and an icon id. The two uninstalled entries carry 0
 * instead of a drawable id. Labels are read once, when the enum class loads.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication

enum class ShareType(val title: String, val resId: Int) {

    WECHAT_FRIEND(MyApplication.getString(R.string.WeChat_friends), R.drawable.share_wechat),

    WECHAT_MOMENT(MyApplication.getString(R.string.WeChat_circle),R.drawable.share_friend),

    QQ_FRIEND(MyApplication.getString(R.string.QQ_friends), R.drawable.share_qq),

    WECHAT_UNINSTALLED(MyApplication.getString(R.string.WeChat_is_not_installed), 0),

    QQ_UNINSTALLED(MyApplication.getString(R.string.QQ_is_not_installed), 0)


}
