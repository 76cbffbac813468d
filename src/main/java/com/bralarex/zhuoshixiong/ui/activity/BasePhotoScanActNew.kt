/*
 * Runs a photo scan screen that picks a FileScanTask from the source function code in the intent,
 * starts FileSearchService with it, and takes progress and found images from two broadcast
 * receivers. onScanResult appends found images to the shared synchronized allPicArray off the UI
 * thread, then updates the percent label on the UI thread. At 100% the page either goes straight
 * to finishScanning or, in the fast PHOTO_ALBUM mode, first runs startScanLoop to merge the system
 * album's images, with optional hash-based duplicate removal in collectScanFiles. finishScanning
 * sorts every file into the datas buckets, opens the result page for the mode and closes this one.
 * onPause and onResume cancel and relaunch the progress and resume coroutines from saved state,
 * and unlicensed users outside the delete and album modes go through PhotoHistoryAct first, whose
 * reply may supply a ScanRecord to load instead.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Path
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import app.api.StatisticsReporter
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.FileHost
import app.api.internal.ScanDaoProvider
import app.auth.prompt.IntentExtras
import app.cache.AnnexCacheEngine
import app.cache.AnnexStoreEngine
import app.cache.GalleryCacheEngine
import app.cache.ImageFileHandler
import app.cache.ImageFormatDetector
import app.cache.TileCacheEngine
import app.cache.TileSpliceCache
import app.util.ImageHashUtils
import app.ui.util.Resolution
import app.ui.util.FontSizeResolver as ScreenSize
import app.ui.util.TextSize
import app.ui.util.applyTextSize as size
import app.ui.util.assignNewId
import app.ui.util.percentHeight as heightValue
import app.ui.util.weakClick as onClickFor
import app.ui.util.runDelayed as postAt
import app.ui.util.colorOf as resColor
import app.ui.util.appContext as scanHandle
import app.ui.util.percentWidth as widthPixels
import app.ui.util.percentWidth as widthValue

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.AnnexRestoreRecord
import com.bralarex.zhuoshixiong.bo.AnnexType
import com.bralarex.zhuoshixiong.bo.FeedBackInfo
import com.bralarex.zhuoshixiong.bo.FileScanResult
import com.bralarex.zhuoshixiong.bo.FileScanTask
import com.bralarex.zhuoshixiong.bo.MorePhotoItemBo
import com.bralarex.zhuoshixiong.bo.PhotoType
import com.bralarex.zhuoshixiong.bo.ScanFile
import com.bralarex.zhuoshixiong.bo.ScanFileLighter
import com.bralarex.zhuoshixiong.bo.ScanMode
import com.bralarex.zhuoshixiong.bo.ScanPath
import com.bralarex.zhuoshixiong.bo.ScanRecord
import com.bralarex.zhuoshixiong.bo.SourceFunCode
import com.bralarex.zhuoshixiong.bo.SubScanPath
import com.bralarex.zhuoshixiong.ui.ZsxAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.bralarex.zhuoshixiong.ui.service.FileSearchService
import com.bralarex.zhuoshixiong.ui.service.PicPathReceiver
import com.bralarex.zhuoshixiong.ui.service.PicResultReceiver
import com.quanelia.klib.ui.navigate.NavigateBar
import com.quanelia.klib.ui.nonTheme
import com.quanelia.klib.ui.pixelBottomMargin
import com.quanelia.klib.ui.pixelHorizontalMargin
import com.quanelia.klib.ui.pixelTopMargin

import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class BasePhotoScanActNew : ZsxAct(), FileHost, ScanDaoProvider, AnalysisDaoProvider, ConfigDaoProvider {

    /**
     * Set by the first onResume, which only restores the scanning state; later resumes take the
     * branches that relaunch cancelled coroutines.
     */
    private var resumed = false
    /**
     * UI coroutine of the latest onScanResult. onPause cancels it while it is active, and onResume
     * replays pausedScanResult when it finds it cancelled.
     */
    private var progressJob: Job? = null
    /**
     * UI coroutine that awaits scanJob and then calls finishScanning. onPause cancels it, and
     * onResume relaunches it when it is found cancelled.
     */
    private var resumeJob: Job? = null
    /**
     * Captured from fileService.isScanning() in onPause, so onResume turns scanning back on only
     * if it was on before the pause.
     */
    var restoreOnResume = false
    /**
     * Incremented by the path receiver and by the startScanLoop progress callback inside
     * runOnUiThread, and shown in the 'scanned files' text.
     */
    private var scannedCount = 0
    /**
     * Stays 0 unless startScanLoop merges a non-empty album result; it is then the list size
     * before the merge, and it is logged next to the final size.
     */
    private var picCount = 0

    /**
     * Holds the latest result from the result receiver; startScanLoop later replaces it with the
     * system album scan that collectScanFiles reads.
     */
    private lateinit var systemScanResult: FileScanResult
    /**
     * Snapshot that onPause takes when a progress update is cut short; onResume replays its 100%
     * check.
     */
    private var pausedScanResult: FileScanResult? = null

    private lateinit var scanView: ImageView
    private lateinit var picsNumLabel: TextView
    private lateinit var pathLabel: TextView
    private lateinit var descLabel: TextView
    private lateinit var centerLayout: RelativeLayout
    /**
     * Decorative balls, each moved along the matching path in setupBallAnimation and kept
     * invisible until its delayed start.
     */
    private lateinit var ball1: ImageView
    private lateinit var ball2: ImageView
    private lateinit var ball3: ImageView
    private lateinit var ball4: ImageView
    private lateinit var path1: Path
    private lateinit var path2: Path
    private lateinit var path3: Path
    private lateinit var path4: Path
    /**
     * Loaded in startScanAnimation for scanView and cancelled in both finishScanning and
     * onDestroy.
     */
    private var scanAnimation: Animation? = null
    /**
     * Background merge of the system album scan that yields the newly added files; resumeJob
     * awaits it before finishing. onPause never cancels it.
     */
    private var scanJob: Deferred<List<ScanFile>>? = null
    /**
     * Non-null only after PhotoHistoryAct returns RESULT_OK. It switches loadScanFilesAndStart
     * from a fresh scan to loading the record's files.
     */
    private var scanRecord: ScanRecord? = null
    /**
     * Empty until setupBallAnimation fills it, so below Lollipop the clearAnimation loops do
     * nothing.
     */
    private var ballViews =
            arrayOf<ImageView>()

    override val resolution = Resolution._1080P

    /**
     * Both album codes give FAST, and every other code gives NORMAL. Only FAST combined with
     * PHOTO_ALBUM runs startScanLoop; PHOTO_ALBUM_HD is FAST too but goes straight to
     * finishScanning.
     */
    private val scanMode
        get() = if (sourceFunctionCode == SourceFunCode.PHOTO_ALBUM.code
                || sourceFunctionCode == SourceFunCode.PHOTO_ALBUM_HD.code) {
            ScanMode.FAST
        } else {
            ScanMode.NORMAL
        }

    /**
     * Its table is the key for the restore records loaded in loadScanFilesAndStart.
     */
    val annexType: AnnexType = AnnexType.PHOTO

    override val analysisPageName: String get() {
        return "扫描进程页"
    }

    override fun getAnalysisDao(): StatisticsReporter = super<AnalysisDaoProvider>.getAnalysisDao()

    /**
     * Builds the layout, keeps the screen on, then either opens the history page or starts
     * loading. If any call in the status bar setup throws, the try block drops the exception, so
     * the window keeps whatever flags were set before it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 设置全透状态栏
        try {
            val window = window
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
                window.statusBarColor = Color.TRANSPARENT
            }
            val decorView = window.decorView
            // LAYOUT_FULLSCREEN lets content draw under the transparent status bar; the spacer
            // view of statusBarHeight() height below keeps the navigation bar clear of it.
            val flagLight = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = flagLight
        } catch (e: Exception) {
        }

        relativeLayout {
            backgroundColor = resColor(R.color.window_background)

            val statusBar = verticalLayout {
                assignNewId()
                backgroundResource = R.drawable.scan_photos_bg
                view {
                    backgroundColor = Color.TRANSPARENT
                }.lparams(matchParent, ScreenSize.statusBarHeight())

                ankoView(::NavigateBar, nonTheme) {
                    setNavBgColor(Color.TRANSPARENT, false)
                    titleColor = Color.WHITE
                    // Uses the same rule as the hardware back key: handleBack may show the
                    // feedback dialog instead of closing the page.
                    addLeftDefaultBtn(R.drawable.ic_common_nav_return_white) { }.onClickFor(this@BasePhotoScanActNew) {
                        if (handleBack()) {
                            return@onClickFor
                        }
                        finish()
                    }
                }.lparams(matchParent, ScreenSize.navBarHeight())
            }.lparams(matchParent, wrapContent)

            relativeLayout {
                backgroundResource = R.drawable.scan_photos_bg
                // Stays hidden until the permission callback in requestPermissionAndStart shows
                // it, together with scanView.
                centerLayout = relativeLayout {
                    visibility = View.INVISIBLE
                    // In the fast album mode this label runs from 0 to basePercent during the
                    // service scan, and startScanLoop and collectScanFiles fill the remaining
                    // range.
                    picsNumLabel = textView {
                        assignNewId()
                        text = "0%"
                        size(TextSize.VERY_BIG)
                        textColorResource = R.color.colorWhite
                        includeFontPadding = false
                    }.lparams {
                        centerHorizontally()
                    }
                    descLabel = textView {
                        assignNewId()
                        text = context.getString(R.string.scanning_photos)
                        size(TextSize.BIG)
                        textColorResource = R.color.colorWhite
                    }.lparams {
                        below(picsNumLabel)
                        centerHorizontally()
                        pixelTopMargin = heightValue(0.0516f)
                    }
                    pathLabel = textView {
                        assignNewId()
                        text = ""
                        gravity = Gravity.CENTER
                        size(TextSize.BIG)
                        textColorResource = R.color.colorWhite
                    }.lparams {
                        below(descLabel)
                        centerHorizontally()
                        pixelHorizontalMargin = widthValue(0.1f)
                        pixelTopMargin = heightValue(0.0100f)
                    }
                }.lparams(matchParent, wrapContent) {
                    pixelTopMargin = heightValue(0.253f)
                }
            }.lparams(matchParent, matchParent) {
                below(statusBar)
            }

            // The scan animation runs on this image, which finishScanning sets to GONE.
            imageView {
                visibility = View.INVISIBLE
                imageResource = R.drawable.img_scaning
            }.lparams {
                centerHorizontally()
            }.run {
                scanView = this
            }

            imageView {
                visibility = View.INVISIBLE
                backgroundResource = R.drawable.shape_round_white
            }.lparams(180, 180) {
                centerVertically()
            }.run {
                ball1 = this
            }

            imageView {
                visibility = View.INVISIBLE
                backgroundResource = R.drawable.shape_round_white
            }.lparams(180, 180) {
                centerHorizontally()
            }.run {
                ball2 = this
            }
            imageView {
                visibility = View.INVISIBLE
                backgroundResource = R.drawable.shape_round_white
            }.lparams(180, 180) {
                centerVertically()
                alignParentRight()
            }.run {
                ball3 = this
            }
            imageView {
                visibility = View.INVISIBLE
                backgroundResource = R.drawable.shape_round_white
            }.lparams(180, 180) {
                alignParentBottom()
                pixelBottomMargin = 300
            }.run {
                ball4 = this
            }
        }

        // Keeps the display awake while this page is open.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Delete mode and both album modes skip the history page even when unlicensed.
        // onActivityResult recognizes the reply by matching the requestCode field.
        if (!configDao.isLicensed()
                && sourceFunctionCode != SourceFunCode.PHOTO_DELETE.code
                && sourceFunctionCode != SourceFunCode.PHOTO_ALBUM.code
                && sourceFunctionCode != SourceFunCode.PHOTO_ALBUM_HD.code) {
            startActivityForResult<PhotoHistoryAct>(requestCode!!)
        } else {
            loadScanFilesAndStart(true)
        }
    }

    /**
     * 加载恢复记录，然后开始扫描或加载扫描记录
     * @param requireBackupData 是否注册广播并开始扫描
     */
    private fun loadScanFilesAndStart(requireBackupData: Boolean) {
        // Restore records load on the default dispatcher and are assigned on the UI thread before
        // either branch runs, since the scan task and the restored flags read restoreRecords.
        val dialog = ZsxTip(this).showLoadingDialog()
        val result = async(DefaultDispatcher) {
            scanDao.loadAnnexRecords(annexType.table)
        }
        launch(UI) {
            restoreRecords = result.await()
            dialog?.dismiss()

            // A fresh scan runs when no record was picked, and always in FAST mode. Both receivers
            // are registered before the service starts, so early broadcasts have a listener.
            if (requireBackupData && (scanRecord == null || scanMode != ScanMode.NORMAL)) {
                //从扫描中进入
                registerReceiver(resultReceiver, IntentFilter(FileSearchService.scanResultAction))
                registerReceiver(pathReceiver, IntentFilter(FileSearchService.scanPathAction))
                requestPermissionAndStart()
            } else if (scanRecord != null && scanMode == ScanMode.NORMAL && sourceFunctionCode == SourceFunCode.PHOTO_RECOVERY.code) {
                //从扫描记录列表中进入
                loadRestoreScanRecord()
            }
        }
    }

    /**
     * The block runs once READ_EXTERNAL_STORAGE is granted. It reveals the scan views, starts the
     * animations and passes the built task to FileSearchService.
     */
    private fun requestPermissionAndStart() {
        requestPermissions(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            centerLayout.visibility = View.VISIBLE
            scanView.visibility = View.VISIBLE
            startScanAnimation()
            val scanTask = buildScanTask()
            scanTask.sizeLimit = 1024
            // imageHandlers() builds a new list on each call, so the check and the assignment use
            // separate instances.
            if (imageHandlers().isNotEmpty())
                scanTask.matcher = imageHandlers()
            fileService.saveRestoreRecords(restoreRecords)

            // From Android O, background service starts are restricted, so startForegroundService
            // is used there; older versions use Anko's startService with the same extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent(this, FileSearchService::class.java)
                // The task object travels under the key FileSearchService reads.
                intent.putExtra(IntentExtras.IntentExtraKeys.extraKey(), scanTask)
                startForegroundService(intent)
            } else {
                startService<FileSearchService>(IntentExtras.IntentExtraKeys.extraKey() to scanTask)
            }
        }
    }

    /**
     * Both album codes get a task with the camera paths and ANDROID_DATA in the second argument
     * and null where the others pass SCANPATH.SDCARD. PHOTO_DELETE gets a five-entry list in the
     * last position, and every other code gets base. Example: PHOTO_DELETE builds nonAlbumTask
     * and, not being an album code, returns it. startScanLoop calls this again, so in PHOTO_ALBUM
     * mode the same album task also drives the loop.
     */
    private fun buildScanTask(): FileScanTask {
        val base = FileScanTask(
                AnnexType.PHOTO,
                arrayOf(ScanPath.WECHAT, ScanPath.QQ),
                ScanPath.SDCARD,
                arrayOf(
                        ScanPath.WXHFDS,
                        ScanPath.ZSX,
                        ScanPath.TPHFGJ,
                        ScanPath.TPHFGJ_NEW_DIR,
                        ScanPath.CAMERA,
                        ScanPath.CAMERA_VIVO,
                        ScanPath.SCREEN_SHOTS,
                        ScanPath.SCREEN_SHOTS_SAMSUNG,
                        ScanPath.MAGAZINE_UNLOCK,
                        ScanPath.HUAWEI_RECYCLE)
        )
        val nonAlbumTask = if (sourceFunctionCode == SourceFunCode.PHOTO_DELETE.code) {
            FileScanTask(
                    AnnexType.PHOTO,
                    arrayOf(ScanPath.WECHAT, ScanPath.QQ),
                    ScanPath.SDCARD,
                    arrayOf(
                            ScanPath.WXHFDS,
                            ScanPath.ZSX,
                            ScanPath.TPHFGJ,
                            ScanPath.TPHFGJ_NEW_DIR,
                            ScanPath.HUAWEI_RECYCLE
                    )
            )
        } else {
            base
        }
        return if (sourceFunctionCode == SourceFunCode.PHOTO_ALBUM.code
                || sourceFunctionCode == SourceFunCode.PHOTO_ALBUM_HD.code) {
            FileScanTask(
                    AnnexType.PHOTO,
                    arrayOf(ScanPath.CAMERA, ScanPath.CAMERA_VIVO, ScanPath.ANDROID_DATA),
                    null,
                    arrayOf(
                            ScanPath.WXHFDS,
                            ScanPath.ZSX,
                            ScanPath.TPHFGJ,
                            ScanPath.TPHFGJ_NEW_DIR,
                            ScanPath.WECHAT,
                            ScanPath.QQ
                    )
            )
        } else {
            nonAlbumTask
        }
    }

    /**
     * May return null before any result arrives, or a cancelled job after onPause.
     */
    fun getProgressJob(): Job? {
        return progressJob
    }

    /**
     * PHOTO_ALBUM_HD overrides everything with a single TileSpliceCache. PHOTO_ALBUM gets the
     * tile, gallery and format handlers, and every other code gets the two annex engines.
     */
    private fun imageHandlers(): ArrayList<ImageFileHandler> {
        val annexHandlers = arrayListOf<ImageFileHandler>(
                AnnexStoreEngine(AnnexType.PHOTO),
                AnnexCacheEngine(AnnexType.PHOTO)
        )
        val fileHandlers = if (sourceFunctionCode == SourceFunCode.PHOTO_ALBUM.code) {
            //相册模式
            arrayListOf<ImageFileHandler>(TileCacheEngine(), GalleryCacheEngine(), ImageFormatDetector())
        } else {
            annexHandlers
        }
        return if (sourceFunctionCode == SourceFunCode.PHOTO_ALBUM_HD.code) {
            //超清原图模式
            arrayListOf<ImageFileHandler>(TileSpliceCache())
        } else fileHandlers
    }

    /**
     * Read once from the intent, defaulting to PHOTO_RECOVERY when the extra is absent; the lazy
     * read happens after the activity is created.
     */
    private val sourceFunctionCodeDelegate = lazy {
        intent.getIntExtra(IntentExtras.IntentExtraKeys.sourceFunCodeKey(), SourceFunCode.PHOTO_RECOVERY.code)
    }
    val sourceFunctionCode by sourceFunctionCodeDelegate

    private val toRemoveDuplicatePicDelegate = lazy {
        intent.getBooleanExtra(IntentExtras.IntentExtraKeys.toRemoveDuplicatePicKey(), false)
    }
    private val isToRemoveDuplicatePic by toRemoveDuplicatePicDelegate

    /**
     * Share of the percent label given to each of the first two album phases. With duplicate
     * removal the ranges are service 0–25, loop 25–50, merge 50–75 and hash check 75–100; without
     * it they are service 0–50 and loop 50–100. Example: loop progress 0.4 with basePercent 25
     * shows 10 + 25 = 35%.
     */
    private val basePercentDelegate = lazy { if (isToRemoveDuplicatePic) 25 else 50 }
    private val basePercent by basePercentDelegate

    /**
     * Held lazily so the same instance is registered and later unregistered. The callback stores
     * the result before handing it to the host's onScanResult.
     */
    private val resultReceiverDelegate = lazy {
        PicResultReceiver(this)
        { res, host ->
            systemScanResult = res
            host.onScanResult(res)
        }
    }
    private val resultReceiver by resultReceiverDelegate

    /**
     * Ignores the broadcast payload and only bumps scannedCount to refresh the 'scanned N files'
     * text.
     */
    private val pathReceiverDelegate = lazy {
        PicPathReceiver(this)
        { res, host ->
            scannedCount = scannedCount + 1
            pathLabel.text = String.format(getString(R.string.has_scan_file), scannedCount)
        }
    }
    private val pathReceiver by pathReceiverDelegate

    // 微信(聊天/朋友圈/收藏/表情/其他)、QQ(头像/其他)、其他
    private val datasDelegate = lazy {
        // The item counts (5, 2 and 1) must match the index pairs used in finishScanning. Adding
        // a subtype there needs a new MorePhotoItemBo in PhotoTypeListProvider.
        PhotoTypeListProvider()
    }
    /**
     * finishScanning appends to these item lists without clearing them, then passes this same list
     * to fileService.setPhotoTypes.
     */
    val datas: ArrayList<PhotoType> by datasDelegate

    /**
     * Shared by the background coroutines and the UI; compound reads and writes lock on the list
     * itself. loadRestoreScanRecord reassigns it with a record's files.
     */
    private var allPicArray = Collections.synchronizedList(ArrayList<ScanFile>())

    /**
     * Starts true and is cleared by finishScanning; handleBack toggles it and pushes the new value
     * to the file service.
     */
    private var scanning = AtomicBoolean(true)

    private var restoreRecords: List<AnnexRestoreRecord> = arrayListOf()

    /**
     * Matched in onActivityResult to recognize the PhotoHistoryAct reply.
     */
    val requestCode: Int? = 999
    /**
     * Seconds since the epoch at construction. Example: started at 1000 s and finished at 1042 s
     * logs a duration of 42.
     */
    val startTime = (System.currentTimeMillis() / 1000).toInt()

    /**
     * Path of the last image appended by onScanResult; it is written on a background thread.
     */
    var currentScanPath: String = ""

    /**
     * The append runs under the list lock on the default dispatcher, and the UI coroutine awaits
     * it, so the 100% check runs only after this result's images are in. Progress is a fraction:
     * 0.995 gives (99.5).toInt() = 99 and does not finish, and only values that truncate to 100
     * trigger the next step.
     */
    private fun onScanResult(scanResult: FileScanResult) {
        val result = async(DefaultDispatcher) {
            allPicArray.apply {
                synchronized(this) {
                    scanResult.imgs.forEach {
                        val scanFile = ScanFile(scanResult.parentPath, it.first)
                        scanFile.setRestored(it.second)
                        add(scanFile)
                        currentScanPath = it.first.path
                    }
                }
            }
        }
        progressJob = launch(UI) {
            result.await()
            // The fast album mode scales the label to basePercent and hands over to startScanLoop
            // at 100%; other modes show the full percentage and finish.
            val text = if (scanMode == ScanMode.FAST && sourceFunctionCode == SourceFunCode.PHOTO_ALBUM.code) {
                if ((scanResult.progress * 100).toInt() == 100) {
                    startScanLoop()
                }
                "${(scanResult.progress * basePercent).toInt()}%"
            } else {
                if ((scanResult.progress * 100).toInt() == 100) {
                    finishScanning()
                }
                "${(scanResult.progress * 100).toInt()}%"
            }
            picsNumLabel.text = text
        }
    }

    /**
     * Hashes of system album images added by collectScanFiles, paired with their paths. An
     * existing file whose hash matches any of them is removed, and the set is never cleared.
     */
    private val scannedNamePairs = HashSet<Pair<String, String>>()

    /**
     * Replaces allPicArray with the record's files on a background thread, then groups them and
     * leaves through finishScanning. loadScanFilesAndStart calls this only when scanRecord is
     * non-null.
     */
    private fun loadRestoreScanRecord() {
        val dialog = ZsxTip(this).showLoadingDialog()
        val loading = async(DefaultDispatcher) {
            allPicArray = fileService.getRecordFiles(scanRecord!!)
            allPicArray
        }

        launch(UI) {
            loading.await()
            finishScanning()
            dialog?.dismiss()
        }
    }

    /**
     * Builds a ScanFileLighter copy of every file and saves both the encoded form and the list,
     * holding the list lock so no append interleaves.
     */
    private fun saveScanFiles() {
        val result = async(DefaultDispatcher) {
            synchronized(allPicArray) {
                val list = allPicArray.map { ScanFileLighter(it.path, it.scanFile.absolutePath) }
                scanDao.saveScanFiles(fileService.encodeScanFiles(list), list)
            }
        }
        launch(UI) {
            result.await()
        }
    }

    /**
     * Sorts each file into datas[group].items[sub], where the first matching suffix wins. Example:
     * a ScanPath.WECHAT file with the moment suffix goes to [0][1], a ScanPath.QQ file matching
     * neither avatar suffix goes to [1][1], and any other root goes to [2][0]. It then publishes
     * the buckets, logs, stops the animations, opens the result page for the mode and closes this
     * page.
     */
    private fun finishScanning() {
        // Only recovery mode clears the recovery-scanning flag.
        if (sourceFunctionCode == SourceFunCode.PHOTO_RECOVERY.code) {
            configDao.setRecoveryScanning(false)
        }
        picsNumLabel.text = "100%"
        allPicArray.forEach {
            val types: Pair<Int, Int> = when {
                it.path == ScanPath.WECHAT -> {
                    when {
                        it.scanFile.absolutePath.contains(SubScanPath.WECHAT_CHAT.suffix) -> Pair(0, 0)
                        it.scanFile.absolutePath.contains(SubScanPath.WECHAT_MOMENT.suffix) -> Pair(0, 1)
                        it.scanFile.absolutePath.contains(SubScanPath.WECHAT_COLLECTION.suffix) -> Pair(0, 2)
                        it.scanFile.absolutePath.contains(SubScanPath.WECHAT_EXPRESSION.suffix) -> Pair(0, 3)
                        else -> Pair(0, 4)
                    }
                }
                it.path == ScanPath.QQ -> {
                    when {
                        it.scanFile.absolutePath.contains(SubScanPath.QQ_AVATAR.suffix) -> Pair(1, 0)
                        it.scanFile.absolutePath.contains(SubScanPath.QQ_AVATAR_PORTRAIT.suffix) -> Pair(1, 0)
                        else -> Pair(1, 1)
                    }
                }
                else -> {
                    Pair(2, 0)
                }
            }

            (datas[types.first].items[types.second] as MorePhotoItemBo).imgs.add(it)
        }
        fileService.setPhotoTypes(datas)
        scanning.set(false)

        // Only a fresh NORMAL recovery scan is saved; a scan loaded from a record is not saved
        // again.
        if (scanMode == ScanMode.NORMAL && scanRecord == null && sourceFunctionCode == SourceFunCode.PHOTO_RECOVERY.code)
            saveScanFiles()

        analysisDao.logPage("扫描结果页")
        // Logs the final file count, picCount (0 unless an album merge added results) and the
        // elapsed seconds since startTime.
        analysisDao.logScanFinished("自然扫描完成", allPicArray.size, picCount, ((System.currentTimeMillis() / 1000).toInt() - startTime))
        scanAnimation?.cancel()
        scanView.clearAnimation()
        scanView.visibility = View.GONE
        ballViews.forEach {
            it.clearAnimation()
        }
        if (sourceFunctionCode == SourceFunCode.PHOTO_ALBUM.code) {
            startActivity<AlbumPhotoScanAct>(IntentExtras.IntentExtraKeys.sourceFunCodeKey() to sourceFunctionCode)
        } else if (sourceFunctionCode == SourceFunCode.PHOTO_ALBUM_HD.code) {
            startActivity<HDCameraPhotoScanAct>(IntentExtras.IntentExtraKeys.sourceFunCodeKey() to sourceFunctionCode)
        } else if (sourceFunctionCode == SourceFunCode.PHOTO_RECOVERY.code) {
            startActivity<CommonPhotoScanAct>(IntentExtras.IntentExtraKeys.sourceFunCodeKey() to sourceFunctionCode)
        }

        // The album and recovery modes open their result page first. Every mode closes this page
        // once scanning is done.
        finish()
    }

    /**
     * Any reply with this requestCode restarts the flow. Only RESULT_OK attaches the 'backup'
     * record, so a cancelled history page falls through to a fresh scan.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                scanRecord = data?.getSerializableExtra("backup") as ScanRecord
            }
            loadScanFilesAndStart(true)
        }
    }

    /**
     * Cancels the animations and coroutines, then stops the service and unregisters both
     * receivers. The try block drops the exception unregisterReceiver throws for a receiver that
     * was never registered, as on the record-loading path.
     */
    override fun onDestroy() {
        super.onDestroy()

        scanAnimation?.cancel()
        scanAnimation = null
        //清空
        scanView.clearAnimation()
        ballViews.forEach {
            it.clearAnimation()
        }
        scanJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }

        progressJob?.cancel()
        progressJob = null

        resumeJob?.cancel()
        resumeJob = null

        try {
            fileService.updateScanningState(false)
            stopService<FileSearchService>()
            unregisterReceiver(resultReceiver)
            unregisterReceiver(pathReceiver)
        } catch (e: Exception) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // super is skipped so the back key's default handling does not close the page while the
        // feedback dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBack()) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Acts only while configDao.isPreview() is true: it clears preview, toggles scanning, pushes
     * the new value to the file service and shows a feedback dialog. Submitting the dialog logs
     * the rating and the selected texts, each followed by ';' (options A and C give "A;C;"), then
     * closes the page. It returns true when it consumed the back press.
     */
    private fun handleBack(): Boolean {
        if (configDao.isPreview()) {
            configDao.setPreview(false)
            scanning.set(!scanning.get())
            fileService.setScanningState(scanning.get())
            //返回反馈
            val feedBackInfos: ArrayList<FeedBackInfo> = arrayListOf(FeedBackInfo(getString(R.string.feed_not_smooth)),
                    FeedBackInfo(getString(R.string.feed_nophotos_want)),
                    FeedBackInfo(getString(R.string.feed_longtime)),
                    FeedBackInfo(getString(R.string.feed_color_bad)))
            ZsxTip(this).showFeedBack(feedBackInfos, getString(R.string.feed_scan_back)) { selectItems, rating ->
                var selectedText = ""
                selectItems.forEach {
                    if (it.isSelected) {
                        selectedText += "${it.content};"
                    }
                }
                analysisDao.logFeedback("扫描页", rating.toString(), selectedText)
                finish()
            }
            return true
        }
        return false
    }


    /**
     * Saves the last result if a progress update is still pending, cancels the resume coroutine,
     * and records whether the file service was scanning before pausing it.
     */
    override fun onPause() {
        if (progressJob?.isActive == true) {
            pausedScanResult = systemScanResult
            progressJob?.cancel()
        }
        resumeJob?.let {
            if (it.isActive) {
                resumeJob?.cancel()
            }
        }
        // This must be read before the state is cleared on the next line, or it would always be
        // false.
        restoreOnResume = fileService.isScanning()
        fileService.setScanningState(false)
        super.onPause()

    }

    /**
     * The first resume only restores the scanning state. Later resumes first relaunch a cancelled
     * resume job, or else replay a cancelled progress job's saved result. They then refresh the
     * restored flags and turn scanning back on in the background.
     */
    override fun onResume() {
        super.onResume()
        if (!resumed) {
            resumed = true
            if (restoreOnResume) {
                fileService.setScanningState(true)
            }
            return
        }
        if (resumeJob?.isCancelled == true) {
            //继续扫描
            resumeJob = launch(UI) {
                scanJob?.await()
                finishScanning()
            }
        } else if (progressJob?.isCancelled == true) {
            // The progress job was cancelled before it could act on a final result, so redo the
            // 100% check from the saved one, as onScanResult does for the mode.
            pausedScanResult?.let {
                if ((it.progress * 100).toInt() == 100) {
                    if (scanMode == ScanMode.FAST && sourceFunctionCode == SourceFunCode.PHOTO_ALBUM.code) startScanLoop() else finishScanning()
                }
            }
        }
        // Re-marks the restored flags against restoreRecords under the list lock, but only once a
        // progress job has existed, before scanning resumes.
        val result = async(DefaultDispatcher) {
            synchronized(allPicArray) {
                allPicArray.forEach {
                    if (progressJob != null) {
                        it.setRestored(restoreRecords)
                    }
                }
            }
            if (restoreOnResume) {
                fileService.setScanningState(true)
            }
        }
        launch(UI) {
            result.await()
        }
    }

    // 扫描完成后并入系统相册的图片，再结束扫描
    private fun startScanLoop() {
        // The album scan runs inside the list lock, so no onScanResult append or save interleaves
        // with the merge. Progress callbacks post label updates to the UI thread. The deferred
        // value is the list of added files, or an empty list when the album scan found nothing.
        scanJob = async(DefaultDispatcher) {
            synchronized(allPicArray) {
                // The system album's images, which collectScanFiles merges.
                systemScanResult = fileService.scanFiles(scanHandle(), buildScanTask()) { path, progress ->
                    runOnUiThread {
                        scannedCount = scannedCount + 1
                        pathLabel.text = String.format(getString(R.string.has_scan_file), scannedCount)
                        picsNumLabel.text = "${(progress * basePercent).toInt() + basePercent}%"
                    }
                }
                runOnUiThread {
                    pathLabel.visibility = View.GONE
                    descLabel.text = getString(R.string.processing_photos)
                }
                // An empty album result skips collectScanFiles, so picCount stays 0 and nothing is
                // added.
                if (systemScanResult.imgs.isEmpty()) {
                    Collections.synchronizedList(ArrayList<ScanFile>())
                } else {
                    val newFiles = collectScanFiles()
                    // In duplicate-removal mode collectScanFiles has already removed the matching
                    // existing files, so this counts the list after that removal.
                    setPicCount(allPicArray.size)
                    allPicArray.addAll(newFiles)
                    newFiles
                }
            }
        }
        // Finishes after the merge; onPause may cancel this coroutine, and onResume then
        // relaunches it.
        resumeJob = launch(UI) {
            scanJob?.await()
            finishScanning()
        }
    }


    /**
     * Path-based ObjectAnimator needs Lollipop, so older versions get only the scan animation.
     */
    private fun startScanAnimation() {
        scanAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scaning)
        scanView.startAnimation(scanAnimation)
        //弹小球
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        setupBallAnimation()
    }

    /**
     * Over 3000 ms, repeating forever, each ball follows its path while its alpha fades from 0.3
     * to 0 and it shrinks to 0.3 scale. The starts are staggered by 500 ms per index (0, 500,
     * 1000, 1500 ms), and each ball becomes visible just as its set starts.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setupBallAnimation() {

        path1 = Path()
        path1.moveTo(-120f, 400f)
        path1.lineTo(400f, 500f)
        path1.quadTo(550f, 700f, 600f, 500f)

        path2 = Path()
        path2.moveTo(400f, -120f)
        path2.lineTo(400f, 300f)
        path2.quadTo(450f, 200f, 700f, 500f)

        path3 = Path()
        path3.moveTo(120f + widthPixels(1f), 200f)
        path3.lineTo(500f, 700f)

        path4 = Path()
        path4.moveTo(-120f, 1000f)
        path4.lineTo(300f, 600f)
        path4.quadTo(600f, 200f, 600f, 600f)
        // Assigned here so that finishScanning and onDestroy can clear these animations.
        ballViews = arrayOf(ball1, ball2, ball3, ball4)
        arrayOf(path1, path2, path3, path4).forEachIndexed { index, path ->


            val animatorX = ObjectAnimator.ofFloat(ballViews[index], View.X, View.Y, path)
            animatorX.repeatMode = ObjectAnimator.RESTART
            animatorX.repeatCount = ObjectAnimator.INFINITE

            val alpha = ObjectAnimator.ofFloat(ballViews[index], "alpha", 0.3f, 0f)
            alpha.repeatMode = ObjectAnimator.RESTART
            alpha.repeatCount = ObjectAnimator.INFINITE

            val scaleX = ObjectAnimator.ofFloat(ballViews[index], "scaleX", 1f, 0.3f)
            val scaleY = ObjectAnimator.ofFloat(ballViews[index], "scaleY", 1f, 0.3f)


            scaleX.repeatMode = ObjectAnimator.RESTART
            scaleX.repeatCount = ObjectAnimator.INFINITE

            scaleY.repeatMode = ObjectAnimator.RESTART
            scaleY.repeatCount = ObjectAnimator.INFINITE

            val set = AnimatorSet()

            set.play(animatorX).with(alpha).with(scaleX).with(scaleY)
            set.duration = 3000
            postAt(500L * index) {
                ballViews[index].visibility = View.VISIBLE
                set.start()
            }
        }
    }

    // 将系统相册的扫描结果并入已扫描的图片
    private fun collectScanFiles(): MutableList<ScanFile> {
        // Snapshot of the existing paths, taken before any removal; each contains check scans this
        // list.
        val imgs = allPicArray.map { it -> it.scanFile.absolutePath }
        val singleArray = Collections.synchronizedList((ArrayList<ScanFile>()))

        if (isToRemoveDuplicatePic) {
            var merged = 0
            systemScanResult.imgs.forEachIndexed { _, img ->

                runOnUiThread {
                    // The counter is only changed on the UI thread. Example: with 40 album images,
                    // the 10th posts 50 + 10/40*25 = 56.25, shown as 56%.
                    merged++
                    picsNumLabel.text = "${(50 + (merged.toDouble() * 1.0 / (systemScanResult.imgs.size) * 25).toInt())}%"
                }

                //是否包含imgs里面的i
                if (!imgs.contains(img.first.absolutePath)) {
                    val scanFile = ScanFile(systemScanResult.parentPath, img.first)
                    scanFile.isFromSystemAlbum = true
                    scanFile.setRestored(restoreRecords.any {
                        it.orginPath == scanFile.scanFile.absolutePath && File(it.targetPath).exists()
                    })
                    // An image with an empty hash is not recorded, so it cannot cause an existing
                    // file to be removed.
                    val nameIden = ImageHashUtils.imageHash(scanFile.scanFile)
                    if (!TextUtils.isEmpty(nameIden))
                        scannedNamePairs.add(Pair(first = nameIden, second = scanFile.scanFile.absolutePath))

                    singleArray.add(scanFile)
                }
            }
            var checked = 0
            allPicArray.run {
                val totalCount = size
                val itr = listIterator()
                while (itr.hasNext()) {
                    // Example: with 8 existing files, the 2nd check posts 75 + 2/8*25 = 81.25,
                    // shown as 81%.
                    runOnUiThread {
                        checked++
                        picsNumLabel.text = "${(75 + (checked.toDouble() * 1.0 / (totalCount) * 25).toInt())}%"
                    }
                    val next = itr.next()
                    // Existing files with an empty hash are always kept.
                    val nameIden = ImageHashUtils.imageHash(next.scanFile)
                    if (TextUtils.isEmpty(nameIden)) {
                        continue
                    }
                    // Each existing file is compared through ImageHashUtils.isSameHash against
                    // every recorded pair, and the first match removes it through the iterator.
                    if (scannedNamePairs.firstOrNull { ImageHashUtils.isSameHash(it.first, nameIden) } != null) {
                        itr.remove()
                    }
                }
            }
        } else {
            // Same path filter and restored marking as above, without hashing or progress updates.
            systemScanResult.imgs.forEach {
                //是否包含imgs里面的i
                if (!imgs.contains(it.first.absolutePath)) {
                    val scanFile = ScanFile(systemScanResult.parentPath, it.first)
                    scanFile.isFromSystemAlbum = true
                    scanFile.setRestored(restoreRecords.any {
                        it.orginPath == scanFile.scanFile.absolutePath && File(it.targetPath).exists()
                    })
                    singleArray.add(scanFile)
                }
            }

        }

        return singleArray
    }

    /**
     * Called only from startScanLoop, just before the merged files are appended.
     */
    fun setPicCount(count: Int) {
        this.picCount = count
    }
}
