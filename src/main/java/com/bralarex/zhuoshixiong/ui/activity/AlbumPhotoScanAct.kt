/*
 * Configures BaseScanFileAct for a fast photo scan: the title and empty-result strings go to the
 * superclass, and the overrides supply the annex type, permission, page name, image handlers, scan
 * task and default path filter. The scanPermission and analysisPageName getters call
 * authState.authorize on every read. They switch to PHOTO_DEL and "扫描进程页" when authorize runs its
 * block for the TPHFGJ, TPHFZS or TP_OVERSEAS package. When the activity is destroyed, it deletes
 * the imgCache folder under the app cache dir.
 */
package com.bralarex.zhuoshixiong.ui.activity

import app.cache.GalleryCacheEngine
import app.cache.ImageFileHandler
import app.cache.ImageFormatDetector
import app.cache.TileCacheEngine
import app.auth.prompt.FilterCondition
import app.util.FileUtils
import app.ui.util.ActivityRouter
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.AnnexType
import com.bralarex.zhuoshixiong.bo.FileScanTask
import com.bralarex.zhuoshixiong.bo.MultiPackage
import com.bralarex.zhuoshixiong.bo.ScanMode
import com.bralarex.zhuoshixiong.bo.ScanPath
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import java.io.File

class AlbumPhotoScanAct : BaseScanFileAct(
    MyApplication.getString(R.string.basescan_all_pic),
    MyApplication.getString(R.string.basescan_No_photos_found)
) {
    override val annexType = AnnexType.PHOTO
    override val scanMode =ScanMode.FAST
    override val scanPermission= ZsxPermission.PHOTO
        get() {
            // Starts from the backing value PHOTO. The authorize block may overwrite it before it
            // is returned.
            var item =field
            authState.authorize(MultiPackage.TPHFGJ, MultiPackage.TPHFZS, MultiPackage.TP_OVERSEAS) {
                item = ZsxPermission.PHOTO_DEL
            }
            return item
        }
    override val analysisPageName= "相册图片恢复页"
        get() {
            var item =field
            authState.authorize(MultiPackage.TPHFGJ, MultiPackage.TPHFZS, MultiPackage.TP_OVERSEAS) {
                item = "扫描进程页"
            }
            return item
        }
    /**
     * Three image handlers, in this order: tile cache, gallery cache, format detector.
     */
    override val fileTypeList: ArrayList<ImageFileHandler> =arrayListOf(TileCacheEngine(),GalleryCacheEngine(),ImageFormatDetector())
    /**
     * Holds eight camera and vendor cache paths, a null third argument and seven further paths.
     * How each group is used is decided by FileScanTask.
     */
    override var scanTask= FileScanTask(
        AnnexType.PHOTO,
        arrayOf(
                ScanPath.CAMERA,ScanPath.CAMERA_VIVO, ScanPath.CACHE,ScanPath.CACHE_XIAOMI
                ,ScanPath.CACHE_OPPO,ScanPath.CACHE_MEIZU,ScanPath.CACHE_VIVO,ScanPath.CACHE_SAMSUNG),
        null,
        arrayOf(
        ScanPath.WXHFDS,ScanPath.ZSX,ScanPath.TPHFGJ,ScanPath.TPHFGJ_NEW_DIR
        ,ScanPath.WECHAT,ScanPath.QQ,ScanPath.TP_OVERSEAS
    ))
    override val rootPaths= emptyList<FilterCondition<ScanPath>>()
    /**
     * The default filter is selected (true), labelled "all photos", and carries ScanPath.NULL.
     */
    override var scanPath = FilterCondition(
        true, MyApplication.getString(R.string.basescan_all_photos),ScanPath.NULL
    )
    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, removing cacheDir/imgCache.
        FileUtils.deleteFile(File(ActivityRouter.getAppContext(this).cacheDir,"imgCache"))
    }
}
