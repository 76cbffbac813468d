/*
 * Configures BaseScanFileAct for a general photo scan by overriding its settings: the annex type,
 * a normal scan mode, the file handlers, the scan task, the default path item, and the permission
 * and page name. The permission and page name are getters, so they are recomputed each time they
 * are read.
 */
package com.bralarex.zhuoshixiong.ui.activity

import app.auth.prompt.FilterCondition
import app.cache.AnnexCacheEngine
import app.cache.AnnexStoreEngine
import app.cache.ImageFileHandler
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.AnnexType
import com.bralarex.zhuoshixiong.bo.FileScanTask
import com.bralarex.zhuoshixiong.bo.MultiPackage
import com.bralarex.zhuoshixiong.bo.ScanMode
import com.bralarex.zhuoshixiong.bo.ScanPath
import com.bralarex.zhuoshixiong.bo.ZsxPermission

class CommonPhotoScanAct : BaseScanFileAct(MyApplication.getStringRes(R.string.basescan_all_pic),MyApplication.getStringRes(R.string.basescan_No_photos_found)){
    override val annexType = AnnexType.PHOTO
    override val scanMode = ScanMode.NORMAL
    override
    /**
     * Both handlers are built for AnnexType.PHOTO and kept in this order.
     */
    val scanFilters = arrayListOf<ImageFileHandler>(AnnexStoreEngine(AnnexType.PHOTO),
        AnnexCacheEngine(AnnexType.PHOTO))
    override
    val scanPermission: ZsxPermission
        get() {
            // PHOTO is the default, and it changes to PHOTO_COMMON only if authState.authorize
            // runs the block for either of the two packages.
            var permission = ZsxPermission.PHOTO
            authState.authorize(arrayOf(MultiPackage.TPHFGJ, MultiPackage.TPHFZS)) {
                permission = ZsxPermission.PHOTO_COMMON
            }
            return permission
        }
    /**
     * WECHAT and QQ go in the first array, SDCARD is passed on its own, and the third array lists
     * the other app, camera, screenshot and magazine-unlock folders.
     */
    override val scanTask = FileScanTask(AnnexType.PHOTO,
            arrayOf(ScanPath.WECHAT, ScanPath.QQ),
            ScanPath.SDCARD,
            arrayOf(ScanPath.WXHFDS,
                    ScanPath.ZSX,
                    ScanPath.TPHFGJ,
                    ScanPath.TPHFGJ_NEW_DIR,
                    ScanPath.CAMERA,
                    ScanPath.CAMERA_VIVO,
                    ScanPath.SCREEN_SHOTS,
                    ScanPath.SCREEN_SHOTS_SAMSUNG,
                    ScanPath.MAGAZINE_UNLOCK)
    )
    /**
     * The default path filter is selected, labelled "all photos", and bound to ScanPath.NULL
     * rather than to a specific folder.
     */
    override var pathItem: FilterCondition<ScanPath> = FilterCondition(true, MyApplication.getStringRes(R.string.basescan_all_photos), ScanPath.NULL)
    /**
     * Like scanPermission, the page name changes only when the authorize block runs.
     */
    override val analysisPageName: String
        get() {
            var pageName = "微信图片恢复页"
            authState.authorize(arrayOf(MultiPackage.TPHFGJ, MultiPackage.TPHFZS)) {
                pageName = "扫描进程页"
            }
            return pageName
        }
}
