/*
 * Configures BaseScanFileAct for a fast photo scan of camera and vendor-specific cache folders. It
 * uses a single TileSpliceCache handler and no root-path choices. Its permission and page name
 * upgrade only when authState.authorize runs for either of the two packages. When the activity is
 * destroyed, it deletes the imgCache folder in the app's cache directory.
 */
package com.bralarex.zhuoshixiong.ui.activity

import app.auth.prompt.FilterCondition
import app.cache.ImageFileHandler
import app.cache.TileSpliceCache
import app.ui.util.ActivityRouter
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.AnnexType
import com.bralarex.zhuoshixiong.bo.FileScanTask
import com.bralarex.zhuoshixiong.bo.MultiPackage
import com.bralarex.zhuoshixiong.bo.ScanMode
import com.bralarex.zhuoshixiong.bo.ScanPath
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import app.util.FileUtils
import java.io.File

class HDCameraPhotoScanAct: BaseScanFileAct(MyApplication.getStringRes(R.string.basescan_all_pic),MyApplication.getStringRes(R.string.basescan_No_photos_found)) {
    override val annexType = AnnexType.PHOTO
    override val scanMode = ScanMode.FAST

    /**
     * TileSpliceCache is the only handler, unlike the two-handler general scan.
     */
    override val scanFilters = arrayListOf<ImageFileHandler>(TileSpliceCache())
    override val scanPermission: ZsxPermission
        get() {
            // PHOTO is used unless the authorize block runs and switches it to PHOTO_CAMERA.
            var permission = ZsxPermission.PHOTO
            authState.authorize(arrayOf(MultiPackage.TPHFGJ, MultiPackage.TPHFZS)) {
                permission = ZsxPermission.PHOTO_CAMERA
            }
            return permission
        }
    /**
     * The first array holds camera and vendor cache folders, null takes the place of the single
     * SDCARD path, and WECHAT and QQ appear in the last array.
     */
    override val scanTask = FileScanTask(AnnexType.PHOTO,
            arrayOf(ScanPath.CAMERA,ScanPath.CAMERA_VIVO,ScanPath.CACHE,ScanPath.CACHE_XIAOMI,ScanPath.CACHE_OPPO,ScanPath.CACHE_MEIZU,ScanPath.CACHE_VIVO,ScanPath.CACHE_SAMSUNG),
            null,
            arrayOf(ScanPath.WXHFDS,ScanPath.ZSX,ScanPath.TPHFGJ,ScanPath.TPHFGJ_NEW_DIR,ScanPath.WECHAT,ScanPath.QQ))
    /**
     * An empty list leaves no root-path options to pick.
     */
    override val rootPaths: List<FilterCondition<ScanPath>> = emptyList()
    override var pathItem: FilterCondition<ScanPath> = FilterCondition(true, MyApplication.getStringRes(R.string.basescan_all_photos), ScanPath.NULL)
    override val analysisPageName: String
        get() {
            // This page name is used unless the authorize block replaces it.
            var pageName = "相册图片恢复页"
            authState.authorize(arrayOf(MultiPackage.TPHFGJ,MultiPackage.TPHFZS)){
                pageName = "扫描进程页"
            }
            return pageName
        }

    override fun onDestroy() {
        super.onDestroy()
        // The removal comes after super.onDestroy() and runs on every destroy, so anything placed
        // in imgCache does not outlive this screen.
        FileUtils.deleteFile(File(ActivityRouter.getAppContext(this).cacheDir,"imgCache"))
    }
}
