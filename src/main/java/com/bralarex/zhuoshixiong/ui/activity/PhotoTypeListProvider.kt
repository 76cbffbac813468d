/*
 * Supplies the photo categories. Each call builds a new list of three PhotoType groups: "微信" with
 * five items, "QQ" with two and "其它照片" with one. Each item holds a label, a drawable background
 * and an empty ArrayList. Because invoke builds new lists every time, a caller can fill one
 * result's item lists without changing what later calls return.
 */
package com.bralarex.zhuoshixiong.ui.activity

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.MorePhotoItemBo
import com.bralarex.zhuoshixiong.bo.PhotoType

object PhotoTypeListProvider : () -> ArrayList<PhotoType> {
    override fun invoke(): ArrayList<PhotoType> {
        return arrayListOf(
            PhotoType(
                "微信",
                listOf(
                    MorePhotoItemBo("聊天", R.drawable.bg_chat, arrayListOf()),
                    MorePhotoItemBo("朋友圈", R.drawable.bg_friends, arrayListOf()),
                    MorePhotoItemBo("收藏", R.drawable.bg_live, arrayListOf()),
                    MorePhotoItemBo("表情", R.drawable.bg_package, arrayListOf()),
                    MorePhotoItemBo("其它", R.drawable.bg_other, arrayListOf())
                )
            ), PhotoType(
                "QQ", listOf(
                    MorePhotoItemBo("头像", R.drawable.bg_headportrait, arrayListOf()),
                    MorePhotoItemBo("其它", R.drawable.bg_other, arrayListOf())
                )
            ), PhotoType(
                "其它照片", listOf(
                    MorePhotoItemBo("其它", R.drawable.bg_other, arrayListOf())
                )
            )
        )
    }
}
