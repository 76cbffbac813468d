/*
 * Lists camera photos over 512,000 bytes that have no compression record, grouped by modification
 * date, and lets the user choose which ones to compress. After the storage permission callback,
 * reloadCompressedPhotos reads the existing records and scanLargePhotos scans and filters on a
 * background dispatcher. loadScannedPhotos then groups, sorts and splits the photos into rows of
 * four, and showGroups binds those rows to a KAdapter on the UI thread. Selection is kept in step
 * across four places: each ScanFile's isSelect flag, the selectedFiles list, each row's
 * isAllItemsSelected and the page-wide allSelected flag. Returning with RESULT_OK from the
 * compress or preview screen runs the whole load again.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.internal.FileHost
import app.api.internal.ScanDaoProvider
import app.ui.util.assignNewId
import app.ui.util.dpToPx as dp
import app.ui.util.onMyClick as onThrottledClick
import app.ui.util.percentHeight
import app.ui.util.percentWidth
import app.ui.util.leftDrawable as setLeftDrawable
import app.ui.util.appContext as tagName

import app.ui.util.Resolution
import app.ui.util.DimenHelper as ScreenScaler
import app.ui.util.TextSize
import app.ui.util.applyTextSize as setTextSizeStyle

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.adapter.CompressPhotoCell
import com.bralarex.zhuoshixiong.bo.BralarexTable
import com.bralarex.zhuoshixiong.bo.CompressedFile
import com.bralarex.zhuoshixiong.bo.FileScanResult
import com.bralarex.zhuoshixiong.bo.GroupAnnexs
import com.bralarex.zhuoshixiong.bo.ScanFile
import com.bralarex.zhuoshixiong.bo.ScanPath
import com.bralarex.zhuoshixiong.ui.BaseNavAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.quanelia.klib.ui.adapter.KAdapter

import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

import java.io.File
import java.util.Collections

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Screen state is rebuilt from scratch by reloadCompressedPhotos, which clears every list before
 * rescanning, so repeated reloads do not pile up entries.
 */
class CompressPhotoAct : BaseNavAct(MyApplication.getString(R.string.Compress_photos), true),
        FileHost, ScanDaoProvider {

    /**
     * Full-screen dimmed overlay, shown once after the first non-empty load; it consumes every
     * touch until its own button hides it.
     */
    lateinit var mengbanLayout: RelativeLayout
    /**
     * Bottom bar pinned to the parent's bottom edge; the list is laid out above it, and it is
     * hidden when no photo qualifies.
     */
    lateinit var bottomLayout: LinearLayout
    // area holding the select-all toggle; assigned but not read
    lateinit var placeholderLayout: LinearLayout
    /**
     * Enabled only while selectedFiles is non-empty, as set by refreshSelectState, and disabled
     * when the scan finds nothing.
     */
    lateinit var compressBtn: StateButton
    /**
     * Icon and label of the select-all toggle, switched together by refreshSelectState according
     * to allSelected.
     */
    lateinit var chooseImageView: ImageView
    lateinit var chooseLabelView: TextView
    lateinit var recyclerView: RecyclerView
    /**
     * Null until showGroups runs; its source data are rows of at most four photos, not whole date
     * groups.
     */
    var adapter: KAdapter<GroupAnnexs, CompressPhotoCell>? = null
    lateinit var emptyLayout: LinearLayout
    /**
     * Opened by reloadCompressedPhotos and dismissed either in the empty-result branch or at the
     * end of showGroups.
     */
    var loadingDialog: AlertDialog? = null

    /**
     * Compression records read from scanRecordStore; their imgPath values are collected below so
     * scanLargePhotos can skip those files.
     */
    lateinit var compressedPhotos: List<CompressedFile>
    lateinit var compressedPhotoPaths: ArrayList<String>
    /**
     * Holds the latest scan result; its parentPath becomes the parent path of every ScanFile built
     * from it.
     */
    private lateinit var systemScanResult: FileScanResult

    override val resolution: Resolution = Resolution._1080P

    /**
     * Returns a builder lambda, so the views, nav button, screen flag and permission request all
     * take effect when the lambda is invoked, and data loading starts only from the permission
     * callback.
     */
    override fun setupContentView(): _LinearLayout.() -> Unit {
        return {
            relativeLayout {
                bottomLayout = linearLayout {
                    // The bar needs an id because the list's above(bottomLayout) rule refers to it
                    // by id.
                    assignNewId()
                    gravity = Gravity.CENTER_VERTICAL
                    backgroundColorResource = R.color.colorWhite
                    placeholderLayout = linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        chooseImageView = imageView {
                            // Starts in the selected state, matching allSelected's initial true
                            // value and the pre-selected photos.
                            setImageResource(R.drawable.common_icon_choose_select)
                        }.lparams(percentWidth(0.044f), percentWidth(0.044f)) {
                            leftMargin = percentWidth(0.022f)
                            rightMargin = percentWidth(0.011f)
                            topMargin = percentWidth(0.033f)
                            bottomMargin = percentWidth(0.033f)
                        }

                        chooseLabelView = textView {
                            text = getString(R.string.cancel)
                            textColorResource = R.color.appTextColorPrimary
                            setTextSizeStyle(TextSize.NORMAL)
                        }

                        onThrottledClick {
                            toggleSelectAll()
                        }
                    }.lparams {
                        rightMargin = percentWidth(0.033f)
                    }

                    compressBtn = ankoView({ StateButton(it) }, 0) {
                        text = context.getString(R.string.To_compress)
                        setRadius(dp(context.resources.getString(R.string.btn_radius).toFloat()))
                        setNormalTextColor(Color.WHITE)
                        setPressedBackgroundColor(resources.getColor(R.color.vipBgNormal))
                        setNormalBackgroundColor(resources.getColor(R.color.vipBgNormal))
                        setPressedTextColor(resources.getColor(R.color.colorLightWhite))
                        setUnableBackgroundColor(resources.getColor(R.color.vipBgUnable))
                        setUnableTextColor(Color.WHITE)
                        gravity = Gravity.CENTER
                        setTextSizeStyle(TextSize.BIG)
                        onThrottledClick {
                            // Compression runs only after the user confirms; a negative choice
                            // does nothing.
                            ZsxTip(this@CompressPhotoAct).showChooseDialog("温馨提示",
                                    "确认压缩全部选中照片？",
                                    "取消",
                                    "确定", onChoice = { isOk ->
                                if (isOk) {
                                    compressSelectedPhotos()
                                }
                            })
                        }
                    }.lparams(matchParent, percentHeight(0.0625f)) {
                        margin = percentWidth(0.022f)
                    }
                }.lparams(matchParent, wrapContent) {
                    alignParentBottom()
                }

                recyclerView = recyclerView {
                    setPadding(percentWidth(0.014f), 0, percentWidth(0.008f), 0)
                    // This four-column grid is replaced by a LinearLayoutManager in showGroups;
                    // the four columns then come from splitIntoRows.
                    layoutManager = GridLayoutManager(context, 4)
                    backgroundResource = R.color.colorWhite
                }.lparams(matchParent, matchParent) {
                    above(bottomLayout)
                }

                // Declared after the list and bottom bar, so it is drawn above both when visible.
                mengbanLayout = relativeLayout {
                    visibility = View.GONE
                    backgroundColor = Color.parseColor("#CC000000")
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        textView {
                            textColorResource = R.color.colorWhite
                            setTextSizeStyle(TextSize.NAV_TITLE)
                            text = "优化照片空间占用，清晰度保持不变"
                        }.lparams(wrapContent, wrapContent)
                        imageView {
                            imageResource = R.drawable.compress_example
                        }
                        textView {
                            textColorResource = R.color.colorWhite
                            setTextSizeStyle(TextSize.BIG)
                            setLeftDrawable(R.drawable.ic_compression_icon_nor_attention, percentWidth(0.03f))
                            text = "压缩以后原图将不会保留以节省空间"
                        }.lparams { bottomMargin = percentHeight(0.033f) }

                        ankoView({ StateButton(it) }, 0) {
                            text = "去压缩照片"
                            setRadius(dp(context.resources.getString(R.string.btn_radius).toFloat()))
                            setNormalTextColor(Color.WHITE)
                            setPressedBackgroundColor(resources.getColor(R.color.vipBgNormal))
                            setNormalBackgroundColor(resources.getColor(R.color.vipBgNormal))
                            setPressedTextColor(resources.getColor(R.color.colorLightWhite))
                            setUnableBackgroundColor(resources.getColor(R.color.vipBgUnable))
                            setUnableTextColor(Color.WHITE)
                            gravity = Gravity.CENTER
                            setTextSizeStyle(TextSize.BIG)
                            onThrottledClick {
                                mengbanLayout.visibility = View.GONE
                            }
                        }.lparams(percentWidth(0.694f).let { if (it > 0) ScreenScaler.scaleWidth(it) else it },
                                percentHeight(0.0625f).let { if (it > 0) ScreenScaler.scaleHeight(it) else it })
                    }.lparams(matchParent, wrapContent) {
                        centerInParent()
                    }
                    // Returning true consumes every touch, so the list beneath cannot be scrolled
                    // or tapped while the overlay is showing.
                    setOnTouchListener { _, _ ->
                        true
                    }
                }.lparams(matchParent, matchParent)

                // Made visible only by the empty-result branch in scanLargePhotos.
                emptyLayout = verticalLayout {
                    visibility = View.GONE
                    gravity = Gravity.CENTER_HORIZONTAL
                    imageView(R.drawable.errorstates_bg_nocompressible) {
                    }.lparams { topMargin = percentHeight(0.06875f) }
                    textView {
                        setTextSizeStyle(TextSize.BIG)
                        textColorResource = R.color.colorDarkGray
                        text = "暂无可压缩的照片"
                    }.lparams { topMargin = percentHeight(0.0625f) }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent)

            navView.removeAllRightBtn()
            // The button view is built outside the layout tree with AnkoContext; its tap starts
            // CompressedPhotoAct without a request code, so coming back from there does not
            // trigger a reload.
            navView.addRightBtn(AnkoContext.create(this@CompressPhotoAct, this@CompressPhotoAct).apply {
                textView {
                    gravity = Gravity.CENTER_VERTICAL
                    textColorResource = R.color.colorPrimary
                    setTextSizeStyle(TextSize.NORMAL)
                    text = "已压缩"
                }
            }.view) {
                startActivity<CompressedPhotoAct>()
            }

            // Keeps the screen on while this window is showing, including during long scans.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            // Loading starts only inside this callback; nothing else in the activity scans on
            // creation.
            requestPermissions("android.permission.WRITE_EXTERNAL_STORAGE") {
                reloadCompressedPhotos()
            }
        }
    }

    /**
     * Clears all four lists first; this matters because showGroups adds every child to
     * selectedFiles without checking for duplicates.
     */
    private fun reloadCompressedPhotos() {
        selectedFiles.clear()
        allPicArray.clear()
        groupedPhotos.clear()
        scannedPhotos.clear()

        //显示loadingDialog
        loadingDialog = ZsxTip(this).showLoadingDialog()

        //读取已压缩的图片
        compressedPhotos = scanRecordStore.listCompressedFiles(BralarexTable.PHOTO_COMPRESS)
        compressedPhotoPaths = ArrayList()
        // The check only skips the loop; the path list is recreated empty on every reload either
        // way.
        if (!compressedPhotos.isEmpty()) {
            for (cp in compressedPhotos) {
                compressedPhotoPaths.add(cp.imgPath)
            }
        }

        // The scan must follow the record read, because its filter uses compressedPhotoPaths.
        scanLargePhotos()
    }

    /**
     * Runs the scan on DefaultDispatcher and then switches to the UI context to show either the
     * empty state or the grouped list.
     */
    private fun scanLargePhotos() {
        val photos = async(DefaultDispatcher) {
            // The lock is on allPicArray, which this block fills; the block's value is the
            // filtered list, which photos.await() returns.
            synchronized(allPicArray) {
                // The progress callback passed to scanFiles is empty, so nothing reports progress
                // during the scan.
                systemScanResult = fileService.scanFiles(tagName(), null) { _, _ -> }
                if (systemScanResult.imgs.isEmpty()) {
                    Collections.synchronizedList(ArrayList<ScanFile>())
                } else {
                    systemScanResult.imgs.filter {
                        val f = File(it.first.absolutePath)
                        // 1024 * 500 = 512,000 bytes, so a 500,000-byte photo is skipped and a
                        // 600,000-byte one is kept, but only if its path contains the CAMERA or
                        // CAMERA_VIVO suffix.
                        f.exists() && f.length() > 1024 * 500 && (f.absolutePath.contains(ScanPath.CAMERA.suffix) || f.absolutePath.contains(ScanPath.CAMERA_VIVO.suffix))
                    }.run {
                        if (compressedPhotoPaths.isNotEmpty()) {
                            filter {
                                // Matches exact absolute paths; contains on an ArrayList is
                                // linear, so each photo costs one pass over the compressed paths.
                                !compressedPhotoPaths.contains(it.first.absolutePath)
                            }
                        } else {
                            this
                        }
                    }.mapTo(Collections.synchronizedList(ArrayList<ScanFile>())) {
                        ScanFile(systemScanResult.parentPath, it.first).apply {
                            isFromSystemAlbum = true
                            // Every photo starts selected, which fits the page's default
                            // all-selected state.
                            isSelect = true
                        }
                    }.apply {
                        // Both lists receive the same ScanFile objects.
                        allPicArray.addAll(this)
                        scannedPhotos.addAll(this)
                    }
                }
            }
        }

        launch(UI) {
            val value = photos.await()
            // With nothing to show, the list and bottom bar are hidden and the reload's loading
            // dialog is closed here, since showGroups will not run.
            if (value == null || value.isEmpty()) {
                recyclerView.visibility = View.GONE
                bottomLayout.visibility = View.GONE
                emptyLayout.visibility = View.VISIBLE
                compressBtn.isEnabled = false
                loadingDialog?.dismiss()
            } else {
                //显示在页面列表上
                loadScannedPhotos()
            }
        }
    }

    /**
     * Whole date groups before splitting into rows, replaced on each grouping pass.
     */
    private var groupedPhotos: MutableList<GroupAnnexs> = Collections.synchronizedList(ArrayList())
    /**
     * Flat list of qualifying photos that loadScannedPhotos groups by date.
     */
    private var scannedPhotos: ArrayList<ScanFile> = ArrayList()
    /**
     * Files that compression acts on, in the order they were added; rebuilt by the toggle methods.
     */
    var selectedFiles = ArrayList<ScanFile>()

    /**
     * True only when every child in the adapter rows is selected; it chooses the toggle's icon and
     * label.
     */
    var allSelected = true

    /**
     * Lock object for the scan; filled by the scan and emptied again after grouping.
     */
    private var allPicArray: MutableList<ScanFile> = Collections.synchronizedList(ArrayList<ScanFile>())

    /**
     * Opens its own non-cancelable dialog, separate from loadingDialog, and dismisses it after the
     * rows are shown.
     */
    private fun loadScannedPhotos() {
        val dialog = ZsxTip(this).showLoadingDialog()
        dialog?.setCancelable(false)

        // Groups by lastModifyDateStr, ignoring case, then sorts groups by date and each group's
        // photos by size, both descending, before splitting into rows.
        val grouping = async(DefaultDispatcher) {
            val groupList = ArrayList<GroupAnnexs>()
            for (child in scannedPhotos) {
                var find: GroupAnnexs? = null
                for (group in groupList) {
                    // Group lookup is a linear search with a case-insensitive match on the date
                    // string; for example, 300 photos over 20 dates cost up to 6,000 comparisons.
                    if (child.lastModifyDateStr.equals(group.title, true)) {
                        find = group
                        break
                    }
                }
                if (find != null) {
                    find.children.add(child)
                } else {
                    groupList.add(GroupAnnexs(
                            child.lastModifyDateStr,
                            arrayListOf(child),
                            child.lastModifyDateStr,
                            true))
                }
            }

            groupedPhotos.clear()

            // Groups are sorted before their children, so the key is each date's first-scanned
            // photo, not its largest.
            groupList.sortByDescending { it.children[0].lastModifyTime }

            for (group in groupList) {
                group.children.sortByDescending { it.size }
            }

            groupedPhotos.addAll(groupList)

            allPicArray.clear()

            // The rows returned here become the async result passed to showGroups.
            splitIntoRows(groupList)
        }

        launch(UI) {
            val result = grouping.await()
            // The overlay appears only on the first successful load during the activity's
            // lifetime, not after later reloads.
            if (firstLoad) {
                firstLoad = false
                mengbanLayout.visibility = View.VISIBLE
            }
            showGroups(result)

            dialog?.dismiss()
        }
    }

    private fun showGroups(list: List<GroupAnnexs>) {
        // This cast holds because splitIntoRows always builds an ArrayList.
        val data = list as ArrayList<GroupAnnexs>
        recyclerView.layoutManager = LinearLayoutManager(this@CompressPhotoAct)
        // Keeps up to 200 off-screen row views instead of rebinding them.
        recyclerView.setItemViewCacheSize(200)
        recyclerView.isNestedScrollingEnabled = false
        adapter = KAdapter<GroupAnnexs, CompressPhotoCell>(data) {
            itemConstructor {
                CompressPhotoCell()
            }

            itemClickDoing { _, _ ->
            }

            itemLongClickDoing { _, _ ->
            }

            // A tap toggles one photo, a long press opens CompressPreviewAct with the photo's path
            // under "imgPath", and the row's part-select control toggles the whole date group.
            bindData<CompressPhotoCell> { cell, bo, position ->
                cell.setupInfo(bo, onClickProcess = { scanFile, img, annexs ->
                    toggleFileSelect(scanFile, annexs)
                }, onLongClickProcess = {
                    startActivityForResult<CompressPreviewAct>(previewRequestCode, "imgPath" to it.scanFile.absolutePath)
                }, onPartSelectProcess = {
                    toggleGroupSelect(it)
                })
            }
        }

        recyclerView.adapter = adapter

        // Images are drawn only while the list is idle; when scrolling starts, pending file work
        // for this listener is cancelled. imageLoadEnabled is shared through CompressPhotoCell, not kept
        // per list.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                CompressPhotoCell.imageLoadEnabled = newState == RecyclerView.SCROLL_STATE_IDLE
                if (CompressPhotoCell.imageLoadEnabled) {
                    adapter?.notifyDataSetChanged()
                } else {
                    fileService.cancel(this)
                }
            }
        })
        recyclerView.setHasFixedSize(true)

        //全选模式
        adapter?.sourceData?.forEach { list ->
            list?.children?.forEach { child ->
                selectedFiles.add(child)
            }
        }
        allSelected = true

        // Closes the dialog from reloadCompressedPhotos; the dialog from loadScannedPhotos is
        // closed by its caller after this returns.
        loadingDialog?.dismiss()

        refreshSelectState()
    }

    /**
     * Cleared by the first non-empty load, so the overlay is shown at most once per activity.
     */
    var firstLoad = true


    /**
     * Flips every child to the opposite of allSelected and rebuilds selectedFiles. For example,
     * with 12 photos all selected, one call deselects all 12 and leaves the list empty, which
     * disables the compress button.
     */
    private fun toggleSelectAll() {
        selectedFiles.clear()
        adapter?.sourceData?.forEach { list ->
            list?.children?.forEach { child ->
                child.isSelect = !allSelected
                if (child.isSelect) {
                    selectedFiles.add(child)
                }
            }

            list?.isAllItemsSelected = !allSelected
        }

        allSelected = !allSelected

        adapter?.notifyDataSetChanged()

        refreshSelectState()
    }

    /**
     * Must run after every selection change so the button and toggle reflect selectedFiles and
     * allSelected.
     */
    private fun refreshSelectState() {
        compressBtn.isEnabled = !selectedFiles.isEmpty()

        if (allSelected) {
            chooseImageView.imageResource = R.drawable.common_icon_choose_select
            chooseLabelView.text = "取消"
        } else {
            chooseImageView.imageResource = R.drawable.common_icon_choose_normal
            chooseLabelView.text = "全选"
        }
    }

    /**
     * Splits each date group into rows of up to four photos. Only the first row keeps the title,
     * and every row keeps the group's sign. For example, 10 photos give rows of 4, 4 and 2, titled
     * date, "", "".
     */
    private fun splitIntoRows(list: MutableList<GroupAnnexs>): ArrayList<GroupAnnexs> {
        val result = ArrayList<GroupAnnexs>()
        for (group in list) {
            var title = group.title
            var candidateList = ArrayList<ScanFile>()
            for (child in group.children) {
                candidateList.add(child)
                if (candidateList.size == 4) {
                    result.add(GroupAnnexs(
                            title,
                            candidateList, group.sign,
                            true))

                    title = ""
                    candidateList = ArrayList<ScanFile>()
                }
            }

            if (candidateList.size > 0) {
                result.add(GroupAnnexs(
                        title,
                        candidateList, group.sign,
                        true))
            }
        }

        return result
    }

    /**
     * Flips one file in selectedFiles, then walks every row. It ANDs the isSelect flags of rows
     * sharing the tapped row's sign into groupAllSelect, and of all rows into allSelected, then
     * writes the group result to each row with that sign. If file is null, allSelected stays true.
     */
    private fun toggleFileSelect(file: ScanFile?, annexs: GroupAnnexs) {
        allSelected = true
        var groupAllSelect = true
        file?.let { f ->
            if (selectedFiles.contains(f)) {
                selectedFiles.remove(f)
                f.isSelect = false
            } else {
                selectedFiles.add(f)
                f.isSelect = true
            }

            adapter?.sourceData?.forEach { list ->
                list?.children?.forEach { child ->
                    if (annexs.sign == list.sign) {
                        // Each child is read before the path sync below runs for that same child.
                        groupAllSelect = groupAllSelect && child.isSelect
                    }
                    // Copies the new flag onto any child with the same absolute path, so the
                    // adapter rows agree with selectedFiles.
                    if (f.scanFile.absolutePath == child.scanFile.absolutePath) {
                        child.isSelect = f.isSelect
                    }
                    allSelected = allSelected && child.isSelect
                }
            }

            adapter?.sourceData?.forEach {
                if (annexs.sign == it.sign) {
                    it.isAllItemsSelected = groupAllSelect
                }
            }
        }

        adapter?.notifyDataSetChanged()

        refreshSelectState()
    }

    /**
     * If every photo in the date group (all rows sharing the sign) is selected, the group is
     * deselected; otherwise all of it is selected. For example, with 3 of 5 selected, all 5 become
     * selected. selectedFiles is then rebuilt from every row.
     */
    private fun toggleGroupSelect(annexs: GroupAnnexs) {
        //清空选中
        selectedFiles.clear()

        var groupAllSelect = true
        allSelected = true
        adapter?.sourceData?.forEach { list ->
            if (annexs.sign == list.sign) {
                list?.children?.forEach { child ->
                    groupAllSelect = groupAllSelect && child.isSelect
                }
            }
        }

        adapter?.sourceData?.forEach { list ->
            list?.children?.forEach { child ->
                if (annexs.sign == list.sign) {
                    child.isSelect = !groupAllSelect
                    list?.isAllItemsSelected = !groupAllSelect
                }

                if (child.isSelect) {
                    selectedFiles.add(child)
                } else {
                    // Any unselected child anywhere clears allSelected, so the toggle label falls
                    // back to select-all.
                    allSelected = false
                }
            }
        }

        adapter?.notifyDataSetChanged()

        refreshSelectState()
    }

    /**
     * Does nothing when the selection is empty; otherwise the compress dialog's completion opens
     * CompressedPhotoAct for a result.
     */
    private fun compressSelectedPhotos() {
        if (selectedFiles.isEmpty()) {
            return
        }

        ZsxTip(this@CompressPhotoAct).showCompressDialog(selectedFiles,
                process = {
                    startActivityForResult<CompressedPhotoAct>(compressRequestCode)
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both compressing and previewing can change which files have records, so RESULT_OK from
        // either one rescans and excludes newly compressed photos.
        if (requestCode == compressRequestCode || requestCode == previewRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                reloadCompressedPhotos()
            }
        }
    }


    companion object {
        /**
         * Distinct request codes let onActivityResult recognize both screens; both codes lead to
         * the same reload.
         */
        var compressRequestCode = 9528
        var previewRequestCode = 9529
    }
}
