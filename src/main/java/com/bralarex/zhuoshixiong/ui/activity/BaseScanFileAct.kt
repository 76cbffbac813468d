/*
 * Photos arrive in one of two ways: at once, from the groups the file service already holds, or in
 * batches, as FileSearchService broadcasts results that the receiver hands to onScanResult. Every
 * photo lands in files, and each change runs show: a new batch, a filter pick or a returned
 * result. show regroups the files, keeps the chosen group, has the file service apply the source,
 * age and size conditions, sorts the rest and refreshes the grid and title. Selection lives on
 * each ScanFile's isSelect flag, which the title, select-all and export all read.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.annex.holder.AnnexHolder
import app.api.internal.FileHost
import app.api.internal.ScanDaoProvider
import app.auth.prompt.FilterCondition
import app.auth.prompt.IntentExtras.IntentExtraKeys
import app.cache.AnnexCacheEngine
import app.cache.AnnexStoreEngine
import app.cache.ImageFileHandler
import app.ui.nav.AppRouter
import app.ui.nav.HomeEntry
import app.ui.util.FontSizeResolver
import app.ui.util.TextSize
import app.ui.util.applyTextSize
import app.ui.util.percentHeight
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.AnnexType
import com.bralarex.zhuoshixiong.bo.FileScanResult
import com.bralarex.zhuoshixiong.bo.FileScanTask
import com.bralarex.zhuoshixiong.bo.PhotoVipType
import com.bralarex.zhuoshixiong.bo.PictureOrderTye
import com.bralarex.zhuoshixiong.bo.ScanFile
import com.bralarex.zhuoshixiong.bo.ScanMode
import com.bralarex.zhuoshixiong.bo.ScanPath
import com.bralarex.zhuoshixiong.bo.SubScanPath
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import com.bralarex.zhuoshixiong.ui.BaseListAct
import com.bralarex.zhuoshixiong.ui.BasePayAct
import com.bralarex.zhuoshixiong.ui.service.FileSearchService
import com.bralarex.zhuoshixiong.ui.service.PicResultReceiver
import com.quanelia.klib.ui.navigate.NavigateBar
import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import java.lang.ref.WeakReference

/**
 * Base of the photo scan screens. It runs [scanTask] through FileSearchService (opened after the
 * deep scan, it shows the photos that scan grouped instead), lists the photos in a four-column
 * grid ordered by group (WeChat chat, moments, favourites, emoji, other; QQ avatars, other; other
 * photos), filters them by group, source, age and size, and exports the selection. A tap opens a
 * photo in PhotoDetailAct; its corner mark selects it.
 */
abstract class BaseScanFileAct(allTitle: String, emptyText: String) :
    BaseListAct<ScanFile, AnnexHolder>(allTitle, true, emptyText), FileHost, ScanDaoProvider {

    open val annexType = AnnexType.PHOTO
    open val scanMode = ScanMode.NORMAL
    open val scanPermission = ZsxPermission.PHOTO
    abstract val scanTask: FileScanTask
    /**
     * This is a getter, so each read builds a new list with fresh store and cache engines.
     * scanFilters reads it again unless it is overridden.
     */
    open val fileTypeList: ArrayList<ImageFileHandler> get() = arrayListOf(AnnexStoreEngine(annexType), AnnexCacheEngine(annexType))
    open val scanFilters: ArrayList<ImageFileHandler> get() = fileTypeList

    /** The source filter in force, at first the all-photos entry; [rootPaths] are the other sources. */
    open var pathItem = FilterCondition(true, MyApplication.getStringRes(R.string.basescan_all_photos), ScanPath.NULL)
    open var scanPath: FilterCondition<ScanPath>
        get() = pathItem
        set(value) {
            pathItem = value
        }
    /**
     * None of these entries starts selected. A subclass that returns an empty list hides the
     * source filter button.
     */
    open val rootPaths: List<FilterCondition<ScanPath>> by lazy {
        arrayOf(ScanPath.WECHAT, ScanPath.QQ, ScanPath.SDCARD).map { FilterCondition(false, it.descritp, it) }
    }
    /**
     * Built on first use, which is the first opening of the source dialog, so its head is whatever
     * scanPath held at that moment. Later picks move the selection between these same objects.
     */
    private val sources by lazy { listOf(scanPath) + rootPaths }

    private val all = MyApplication.getStringRes(R.string.all_suoyou)
    private val timeOrders = orders(PictureOrderTye.TIME_WITHIN_1_MONTH to "一个月内", PictureOrderTye.TIME_1_3_MONTH to "一到三个月",
        PictureOrderTye.TIME_3_6_MONTH to "三到六个月", PictureOrderTye.TIME_6_12_MONTH to "六个月到一年", PictureOrderTye.TIME_1_YEAR_AGO to "一年前")
    private val sizeOrders = orders(PictureOrderTye.SIZE_WITHIN_10KB to "小于10KB", PictureOrderTye.SIZE_OTHER to "10KB到1MB",
        PictureOrderTye.SIZE_ABOVE_1MB to "大于1MB")

    /**
     * Puts an unfiltered entry labelled with the all text in front and marks only that entry
     * selected, so show's first { it.selected } finds an entry from the start.
     */
    private fun orders(vararg named: Pair<PictureOrderTye, String>) =
        (listOf(PictureOrderTye.NONE to all) + named).map { FilterCondition(it.first == PictureOrderTye.NONE, it.second, it.first) }

    /**
     * Every photo received, in arrival order. shown is the filtered, sorted subset that the grid
     * displays and select-all acts on.
     */
    private val files = ArrayList<ScanFile>()
    private var shown = listOf<ScanFile>()
    /** The name of the group shown, null for all. */
    private var group: String? = null
    /**
     * Runs from 0 to 1. Below 1 the title shows a percentage instead of the count.
     */
    private var progress = 0.0
    private lateinit var selectAllView: TextView
    private lateinit var exportBtn: Button

    /**
     * The callback reaches the activity through the host it is given rather than by capturing
     * this.
     */
    private val receiver by lazy { PicResultReceiver(this) { res, host -> host.onScanResult(res) } }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Opened after the deep scan, which has grouped its photos already.
        if (intent.hasExtra(IntentExtraKeys.sourceFunCodeKey())) {
            fileService.getPhotoTypes().forEach { type -> type.items.forEach { files.addAll(it.imgs) } }
            progress = 1.0
            // Returning here leaves the receiver unregistered and the service unstarted.
            return show()
        }
        // The receiver is registered before the service is started below, so the first results
        // already have a listener.
        registerReceiver(receiver, IntentFilter(FileSearchService.scanResultAction))
        requestPermissions(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // The restore records are loaded off the main thread. The UI coroutine waits for them
            // and saves them before the service starts.
            val records = async(DefaultDispatcher) { scanDao.loadAnnexRecords(annexType.table) }
            launch(UI) {
                // The service reads these to flag the photos recovered before.
                fileService.saveRestoreRecords(records.await())
                // The matcher and the size limit must be set on scanTask before the task goes into
                // the intent below.
                scanTask.matcher = scanFilters
                scanTask.sizeLimit = 1024
                startService(Intent(this@BaseScanFileAct, FileSearchService::class.java).putExtra(IntentExtraKeys.extraKey(), scanTask))
            }
        }
    }

    /**
     * The first value of each pair, with the batch's parent path, makes a ScanFile, and the second
     * value sets its restored flag. The whole list is then regrouped and shown again for every
     * batch.
     */
    private fun onScanResult(res: FileScanResult) {
        res.imgs.forEach { files.add(ScanFile(res.parentPath, it.first).apply { setRestored(it.second) }) }
        progress = res.progress
        show()
    }

    /** The photos by group, named "<type>·<item>" after PhotoTypeListProvider and split as the deep scan does. */
    private fun groups() = PhotoTypeListProvider().also { types ->
        files.forEach { file ->
            val has = { sub: SubScanPath -> file.scanFile.absolutePath.contains(sub.suffix) }
            // For WeChat, the first sub-path whose suffix the absolute path contains wins, in the
            // order chat, moment, collection, expression; no match gives item 4. For example, a
            // path containing only the moment suffix lands in types[0].items[1]. QQ avatars of
            // either kind go to item 0, other QQ photos to item 1, and any other source to
            // types[2].items[0].
            val (type, item) = when (file.path) {
                ScanPath.WECHAT -> 0 to listOf(SubScanPath.WECHAT_CHAT, SubScanPath.WECHAT_MOMENT, SubScanPath.WECHAT_COLLECTION,
                    SubScanPath.WECHAT_EXPRESSION).indexOfFirst(has).let { if (it < 0) 4 else it }
                ScanPath.QQ -> 1 to if (has(SubScanPath.QQ_AVATAR) || has(SubScanPath.QQ_AVATAR_PORTRAIT)) 0 else 1
                else -> 2 to 0
            }
            // Relies on the provider listing at least three types with these item indices;
            // otherwise the lookup throws.
            types[type].items[item].imgs.add(file)
        }
    }.flatMap { type -> type.items.map { "${type.name}·${it.typeName}" to it.imgs } }

    private fun show() {
        // A null group keeps every group; otherwise only the group whose combined name equals it
        // is kept.
        val inGroup = groups().filter { group == null || it.first == group }.flatMap { it.second }
        val time = timeOrders.first { it.selected }
        // The sort key depends on the chosen age condition, so picking an age both filters and
        // reorders the grid.
        shown = fileService.filterScanFiles(ArrayList(inGroup), scanPath, SubScanPath.NULL, time, sizeOrders.first { it.selected })
            .sortedByDescending { it.sortValue(time.value()) }
        listView.showData(shown, false)
        updateTitle()
    }

    private fun updateTitle() {
        // Counts selections across all files, not only those shown, so photos hidden by a filter
        // stay selected and are still exported.
        val count = files.count { it.isSelect }
        // A selection count takes precedence over progress, and progress over the total. For
        // example, progress 0.456 shows 45, since toInt truncates.
        navView.title = when {
            count > 0 -> "已选择数量:$count"
            progress < 1.0 -> "$navTitle ${(progress * 100).toInt()}%"
            else -> "$navTitle(${shown.size})"
        }
        // The label offers cancelling only when every shown photo is selected; an empty grid keeps
        // the select-all text.
        selectAllView.text = if (shown.isNotEmpty() && shown.all { it.isSelect }) "取消" else "全选"
        exportBtn.isEnabled = count > 0
    }

    override fun createCell() = AnnexHolder(annexType)

    override fun setupRecycleView(listView: RecyclerView) {
        listView.layoutManager = GridLayoutManager(this, 4)
    }

    override fun bindCell(cell: AnnexHolder, item: ScanFile, position: Int) {
        imageLoader.loadImg(this, cell.photoView, item.scanFile.absolutePath, isThumbnail = true)
        cell.sizeView.text = item.sizeDescript
        cell.recoveredView.visibility = if (item.getRestored()) View.VISIBLE else View.GONE
        cell.selectView.setImageResource(if (item.isSelect) R.drawable.common_icon_choose_select else R.drawable.common_icon_choose_normal)
        // Toggles the flag on the item itself and redraws only this cell, using the position
        // captured at bind time.
        cell.selectView.setOnClickListener {
            item.isSelect = !item.isSelect
            listView.notifyItemChanged(position)
            updateTitle()
        }
    }

    /**
     * Sent with requestCode, so the path the detail screen returns is handled in onActivityResult.
     */
    override fun onItemClick(item: ScanFile, position: Int) {
        startActivityForResult<PhotoDetailAct>(requestCode, IntentExtraKeys.dataKey to item,
            IntentExtraKeys.typeKey to scanPermission, IntentExtraKeys.modeKey to scanMode)
    }

    override fun onNavBarReady(navView: NavigateBar) {
        selectAllView = navView.addRightTxt("全选", Color.parseColor("#35343D"), FontSizeResolver.resolve(TextSize.NORMAL)) {
            // If any shown photo is unselected, all shown photos become selected; otherwise all
            // shown photos are cleared. Photos hidden by filters keep their state.
            val select = shown.any { !it.isSelect }
            shown.forEach { it.isSelect = select }
            listView.refreshAdapter()
            updateTitle()
        }
    }

    override fun getTopLayoutCreator(): _RelativeLayout.() -> View? = {
        linearLayout {
            backgroundColor = Color.WHITE
            filter(all, {
                // Built at each opening, so the counts are current. The all entry carries a null
                // value, and empty groups are left out.
                listOf(FilterCondition(group == null, "$all(${files.size})", null as String?)) + groups().filter { it.second.isNotEmpty() }
                    .map { FilterCondition<String?>(it.first == group, "${it.first}(${it.second.size})", it.first) }
            }) {
                group = it.value()
                show()
            }
            if (rootPaths.isNotEmpty()) filter(scanPath.name, { sources }) {
                scanPath = it
                show()
            }
            // Unlike the other two buttons, these hand their pick to callback objects that hold
            // the activity only weakly.
            filter(getString(R.string.time), { timeOrders }, ApplySortOrderCallback(WeakReference(this@BaseScanFileAct)))
            filter(getString(R.string.size), { sizeOrders }, ApplyPictureOrderTypeCallback(WeakReference(this@BaseScanFileAct)))
        }.lparams(matchParent, percentHeight(0.05f))
    }

    /** A filter button: it offers the conditions [items] gives, and marks and shows the one picked. */
    private fun <T> _LinearLayout.filter(label: String, items: () -> List<FilterCondition<T>>, picked: (FilterCondition<T>) -> Unit) =
        textView(label) {
            gravity = Gravity.CENTER
            applyTextSize(TextSize.NORMAL)
            setOnClickListener {
                val list = items()
                // The dialog opens with the selected entry checked, or with nothing checked when
                // indexOfFirst returns -1.
                AlertDialog.Builder(context).setSingleChoiceItems(list.map { it.name }.toTypedArray(), list.indexOfFirst { it.selected }) { dialog, i ->
                    dialog.dismiss()
                    // Marks by identity before picked runs, so the show call it triggers already
                    // sees the new selection.
                    list.forEach { it.selected = it === list[i] }
                    text = list[i].name
                    picked(list[i])
                }.show()
            }
        }.lparams(0, matchParent, 1f)

    override fun getBottomLayoutCreator(): _RelativeLayout.() -> View? = {
        button(getString(R.string.To_recover)) {
            // Starts disabled; updateTitle enables it once something is selected. updateTitle
            // reads this button and selectAllView, so it must run only after both exist.
            isEnabled = false
            textColor = Color.WHITE
            backgroundColor = resources.getColor(R.color.colorPrimary)
            setOnClickListener { exportSelected() }
        }.lparams(matchParent, percentHeight(0.06f)) { alignParentBottom() }.also { exportBtn = it }
    }

    /**
     * Exports the selection under the licence rule of PhotoDetailAct: a licensed user, or a VIP whose
     * permission check passes, goes to the export screen; everyone else to the purchase page.
     */
    private fun exportSelected() {
        val export = {
            fileService.saveExportFiles(files.filter { it.isSelect })
            AppRouter().navigate(this, HomeEntry.ANNEX_EXPORT, requestCode, arrayOf(IntentExtraKeys.typeKey to annexType))
        }
        // A NORMAL scan always asks for the NORMAL VIP. Any other mode asks for HD_CAMERA when the
        // permission is PHOTO_CAMERA, and for FAST otherwise.
        val vipType = if (scanMode == ScanMode.NORMAL) PhotoVipType.NORMAL
            else if (scanPermission == ZsxPermission.PHOTO_CAMERA) PhotoVipType.HD_CAMERA else PhotoVipType.FAST
        val buy = {
            AppRouter().navigate(this, HomeEntry.BUY_ANNEX_VIP, BasePayAct.requestCode,
                arrayOf(IntentExtraKeys.typeKey to AnnexType.PHOTO, IntentExtraKeys.dataKey to vipType))
        }
        when {
            // A null result from checkAuth counts as a failure, so it also leads to the purchase
            // page.
            authState.isAuthorized() -> export()
            !authState.isVip() -> buy()
            else -> authState.checkAuth(scanPermission) { if (it?.isSuccess == true) export() else buy() }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == BaseScanFileAct.requestCode && resultCode == Activity.RESULT_OK) {
            // The detail screen returns the recovered photo's path; the export screen, none: then
            // the whole selection was recovered.
            val path = data?.getStringExtra("imgPath")
            // With a path, only the photo at that path is marked restored and deselected. Without
            // one, every selected photo is, including photos hidden by a filter.
            files.filter { if (path == null) it.isSelect else it.scanFile.absolutePath == path }.forEach {
                it.setRestored(true)
                it.isSelect = false
            }
            show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The three steps run in order inside one try, so an exception from one step skips the
        // later ones and is ignored.
        try {
            // Ends the scan of this screen; the receiver is not registered when nothing was scanned.
            fileService.setScanningState(false)
            stopService(Intent(this, FileSearchService::class.java))
            unregisterReceiver(receiver)
        } catch (e: Exception) {
        }
    }

    companion object {
        /** The request of PhotoDetailAct and of the export screen, which report a recovery with OK. */
        const val requestCode = 0x5c4

        /**
         * Entry points for code that holds the activity from outside. Being in the companion, they
         * can reach the private condition lists and applyOrder.
         */
        fun applySortOrder(act: BaseScanFileAct, condition: FilterCondition<PictureOrderTye>?) = act.applyOrder(act.timeOrders, condition)

        fun applyPictureOrderType(act: BaseScanFileAct, condition: FilterCondition<PictureOrderTye>?) = act.applyOrder(act.sizeOrders, condition)
    }

    /** The age or size filter [condition], none for null; the photos are then shown again. */
    private fun applyOrder(orders: List<FilterCondition<PictureOrderTye>>, condition: FilterCondition<PictureOrderTye>?) {
        // Selection is by identity, so condition must be an entry of the same list. null selects
        // orders[0], the unfiltered entry.
        orders.forEach { it.selected = it === (condition ?: orders[0]) }
        show()
    }
}
