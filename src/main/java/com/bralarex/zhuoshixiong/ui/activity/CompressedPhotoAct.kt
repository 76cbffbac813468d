/*
 * Lists previously compressed photos in a four-column grid. Opening one goes to PhotoDetailNewAct.
 * When initViews runs, it reads the compression records from scanDao and keeps only files that
 * still exist and are not empty. It then shows them newest first and fills a hidden green header
 * with the total space saved. Refresh, load-mode handling and long clicks are turned off, and back
 * returns RESULT_OK to the caller.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.annex.holder.PhotoItemHolder
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.FileHost
import app.api.internal.ScanDaoProvider
import app.auth.prompt.IntentExtras
import app.auth.prompt.LoadMode
import app.storage.formatSize
import app.ui.util.ActivityRouter
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.BralarexTable
import com.bralarex.zhuoshixiong.bo.CompressedFile
import com.bralarex.zhuoshixiong.ui.BaseListAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import java.io.File
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import app.ui.util.DimenHelper
import app.ui.util.Resolution
import app.ui.util.TextSize
import app.ui.util.TextStyler

class CompressedPhotoAct : BaseListAct<File, PhotoItemHolder>("已压缩", true), FileHost, ConfigDaoProvider, AnalysisDaoProvider, ScanDaoProvider {

    override val analysisPageName = "已压缩照片"
    lateinit var compressedPhotos: List<CompressedFile>
    override val resolution = Resolution._1080P
    /**
     * The header is a hidden TextView, 90dp tall. loadCompressedPhotos later casts topLayout to
     * TextView, so this view must stay a TextView.
     */
    override fun getTopLayoutCreator(): _RelativeLayout.() -> View = {
            textView {
                visibility = View.GONE
                gravity = Gravity.CENTER
                TextStyler.applyTextSize(this, TextSize.NORMAL)
                textColorResource = R.color.colorWhite
                backgroundColor = Color.parseColor("#00DCA1")
            }.lparams(matchParent, DimenHelper.dpToPx(90)) {
            }
        }

    /**
     * Returning true tells the base class that back was handled here, after RESULT_OK is set and
     * the activity finishes.
     */
    override fun handleBack(): Boolean {
        setResult(Activity.RESULT_OK)
        finish()
        return true
    }

    override fun createCell(): PhotoItemHolder = PhotoItemHolder()
    override fun onItemClick(bo: File, index: Int) {
        // The flag extra is set to false when opening the detail screen.
        startActivity<PhotoDetailNewAct>(IntentExtras.fileKey() to bo,IntentExtras.flagKey() to false)
    }

    override fun onItemLongClick(bo: File, index: Int) {
    }

    /**
     * Returning false refuses every load mode the base list asks about.
     */
    override fun onModeCheck(mode: LoadMode): Boolean {
        return false
    }
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Refresh is disabled because the list is loaded once, in loadCompressedPhotos.
        listView.setLayoutAnim(false)
        listView.swipeRefreshLayout.isEnabled = false
        loadCompressedPhotos()
    }
    /**
     * The loading dialog is shown before the database read and dismissed at the end. The read runs
     * on the caller's thread, so the dialog stays up for the whole load.
     */
    private fun loadCompressedPhotos() {
        val alert = ZsxTip(this).showLoadingDialog()
        compressedPhotos = scanDao.listCompressedFiles(BralarexTable.PHOTO_COMPRESS)
        val files = arrayListOf<File>()
        if (compressedPhotos != null && compressedPhotos!!.isNotEmpty()) {
            compressedPhotos!!.forEach {
                val photo = File(it.imgPath)
                // Records whose file was deleted or has zero length are skipped. They still count
                // toward calculateSavedSize, which totals every record.
                if (photo.exists() && photo.length() > 0L) {
                    files.add(photo)
                }
            }
            // Sorting is skipped for zero or one file. Otherwise the newest last-modified time
            // comes first.
            if (files.size > 1) {
                files.sortByDescending {
                    it.lastModified()
                }
            }
            listView.showData(files, false)
            val size = calculateSavedSize()
            listView.topLayout?.visibility = View.VISIBLE
            // If records exist but no file survives the filter, this branch still runs: an empty
            // grid appears with the header shown.
            listView.topLayout?.let { (it as TextView).text = "已累计节省空间$size" }
        } else {
            listView.emptyLayout.visibility = View.VISIBLE
            listView.emptyLabel.text = "您尚未压缩照片"
        }
        // The title count is the number of surviving files, not the number of records.
        navView.setTitle("已压缩(${files.size})")
        alert?.dismiss()
    }

    /**
     * Each record adds originalSize minus compressedSize. For example, 500000 and 200000 add
     * 300000. A record whose compressed size is larger lowers the total.
     */
    private fun calculateSavedSize(): String {
        var total = 0L
        compressedPhotos.forEach {
            val savedSize = it.originalSize - it.compressedSize
            total += savedSize
        }
        return formatSize(total, 1)
    }

    override fun setupRecycleView(recyclerView: RecyclerView) {
        // The left and right padding are 1.4% and 0.8% of the screen width.
        val leftPadding = ActivityRouter.percentOfWidth(this, 0.014f)
        val rightPadding = ActivityRouter.percentOfWidth(this, 0.008f)
        recyclerView.setPadding(leftPadding,0,rightPadding,0)
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.backgroundResource = R.color.colorWhite
    }

    override fun bindItem(cell: PhotoItemHolder, bo: File, index: Int) {
        fileHelper.loadImg(applicationContext, cell.photoView, bo.absolutePath,null, null, null, true)
        // The size label shows the file's current length on disk.
        cell.sizeView.text = formatSize(bo.length(), 1)
    }
}
