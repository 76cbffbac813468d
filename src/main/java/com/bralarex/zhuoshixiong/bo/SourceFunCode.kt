package com.bralarex.zhuoshixiong.bo

/**
 * 相册复用的 来源方
 */
enum class SourceFunCode(val code: Int) {
    // 照片恢复
    PHOTO_RECOVERY (1),
    // 照片删除
    PHOTO_DELETE (2),
    // 相册
    PHOTO_ALBUM (3),
    // hd相册
    PHOTO_ALBUM_HD (4),
}
