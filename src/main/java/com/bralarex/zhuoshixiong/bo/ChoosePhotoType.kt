/*
 * Defines the photo-recovery choices, each binding a drawable icon to title and description string
 * resources, so one constant supplies everything needed to show an option.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R

enum class ChoosePhotoType(val icon: Int, val title: Int, val content: Int) {
    ALBUM(R.drawable.ic_windows_icon_quick_scan, R.string.zsxbo_ablum_restored, R.string.zsxbo_Phone_photo_recovery_desc),
    OTHER(R.drawable.restore_icon_other, R.string.zsxbo_more_restored, R.string.zsxbo_more_restored_desc),
    DEEP_ALBUM(R.drawable.ic_windows_icon_deepness_scan, R.string.zsxbo_deep_restored, R.string.zsxbo_deep_restored_desc);
}
