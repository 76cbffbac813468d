/*
 * Lists the fixed folders a scan can target, each with a display label and a path suffix such as
 * DCIM/Camera. Most labels are read through MyApplication.getString when the enum class first
 * loads, so the application must be able to serve strings before any constant is used, and the
 * labels stay fixed after that. Several constants share a label or an empty suffix, so neither
 * field identifies a constant on its own; compare constants instead.
 */
package com.bralarex.zhuoshixiong.bo

import app.ui.util.appContext
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import java.io.Serializable

/**
 * 扫描的指定路径
 */
enum class ScanPath(val descritp: String, val suffix: String): Serializable {

    WECHAT(MyApplication.getString(R.string.wechat), "tencent/MicroMsg"),

    QQ(MyApplication.getString(R.string.qq), "tencent/MobileQQ"),

    CAMERA(MyApplication.getString(R.string.album), "DCIM/Camera"),

    // 后缀不一样 用于vivo手机
    CAMERA_VIVO(MyApplication.getString(R.string.album), MyApplication.getString(R.string.camera)),

    /**
     * This constant and SCREEN_SHOTS_SAMSUNG share one label and differ only in suffix.
     */
    SCREEN_SHOTS(MyApplication.getString(R.string.Screenshot), "Pictures/Screenshots"),

    SCREEN_SHOTS_SAMSUNG(MyApplication.getString(R.string.Screenshot), "DCIM/Screenshots"),

    MAGAZINE_UNLOCK(MyApplication.getString(R.string.Huawei_magazine_lock_screen_image), "MagazineUnlock"),

    /**
     * The empty suffix names no subfolder, and ScanFileLighter uses this constant as its default
     * path.
     */
    SDCARD(MyApplication.getString(R.string.other), ""),

    ZSX(MyApplication.getString(R.string.zhuo_cache_path), "zhuoshixiong-export"),

    WXHFDS(MyApplication.getString(R.string.WeChat_recovery_cache_path), "wxhfds-export"),

    TPHFGJ(MyApplication.getString(R.string.Photo_recovery_butler_cache_path), "tphfgj-export"),

    /**
     * This reuses the WXHFDS label with a different suffix.
     */
    TP_OVERSEAS(MyApplication.getString(R.string.WeChat_recovery_cache_path), "photos"),

    /**
     * The suffix comes from a string resource, not a literal, so it follows the resource value.
     */
    TPHFGJ_NEW_DIR(MyApplication.getString(R.string.Photo_recovery_butler_cache_path), MyApplication.getString(R.string.Mobile_photo_recovery_butler)),

    /**
     * This has the same empty suffix as SDCARD and differs from it only by label.
     */
    NULL(MyApplication.getString(R.string.all_suoyou), ""),

    CACHE(MyApplication.getString(R.string.Cache_path), "Android/data/com.android.gallery3d/cache"),

    CACHE_XIAOMI(MyApplication.getString(R.string.Millet_cache_path), "MIUI/Gallery/cloud"),

    CACHE_MEIZU(MyApplication.getString(R.string.meizu_cache_path), "Android/data/com.meizu.media.gallery/cache"),

    CACHE_OPPO(MyApplication.getString(R.string.oppo_cache_path), "Android/data/com.coloros.gallery3d/cache"),

    CACHE_VIVO(MyApplication.getString(R.string.vivo_cache_path), "Android/data/com.vivo.gallery/cache"),

    CACHE_SAMSUNG(MyApplication.getString(R.string.samsung_cache_path), "Android/data/com.sec.android.gallery3d/cache"),

    /**
     * The suffix embeds the running app's package name, which is read when the class loads.
     */
    AUDIO_TRANS(MyApplication.getString(R.string.Audio_transcoding_temporary_file), "Android/data/${Enum.appContext().packageName}/files/audio"),

    // 缓存路径
    ANDROID_DATA("缓存路径","Android/data"),

    /**
     * These labels are literal text and are not taken from resources.
     */
    HUAWEI_RECYCLE("华为最近删除路径","Pictures/.Gallery2/recycle"),

    CAMERA_MEIZU("相册","DCIM");
}
