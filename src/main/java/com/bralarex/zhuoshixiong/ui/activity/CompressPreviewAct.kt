/*
 * Shows an image next to a compressed copy of it and, on request, replaces the image on disk with
 * that copy. When the layout is built, the path from the "imgPath" extra is read and, if the file
 * is non-empty, compressImage runs; its callback fills compressedFile and the lower preview. The
 * button reads both sizes, calls replaceWithCompressed, writes a record through eventTracker and
 * opens CompressedPhotoAct. When that screen returns RESULT_OK, onActivityResult reports RESULT_OK
 * back and closes this screen too.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.internal.FileHost
import app.api.internal.ScanDaoProvider
import app.core.common.util.compress.CompressCallback
import app.core.common.util.compress.DialogBuilderHolder
import app.ui.util.Resolution
import app.ui.util.TextSize
import app.ui.util.applyTextSize
import app.storage.StorageHelper
import app.storage.formatSize
import app.ui.util.assignNewId
import app.ui.util.percentHeight as heightPercent
import app.ui.util.onMyClick as onThrottledClick
import app.ui.util.dpToPx as pixelSize
import app.ui.util.percentWidth as widthPercent
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.bralarex.zhuoshixiong.bo.BralarexTable
import com.bralarex.zhuoshixiong.ui.BaseNavAct
import com.quanelia.klib.ui.setPixelHorizontalMargin
import com.quanelia.klib.ui.setPixelVerticalMargin
import java.io.File
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent

class CompressPreviewAct : BaseNavAct("压缩对比", true), FileHost, ScanDaoProvider {

    /**
     * Exposed through resolution below; compressImage sets its own quality of 100 and does not
     * read this field.
     */
    private val quality = Resolution._1080P
    /**
     * Empty until the content builder reads the intent extra; a missing extra leaves it empty.
     */
    var imagePath = ""

    lateinit var originalFile: File
    /**
     * Stays null until a compression result arrives, and also if compression fails or is
     * cancelled, since those callbacks do nothing.
     */
    var compressedFile: File? = null

    lateinit var originalSizeView: TextView
    lateinit var compressedSizeView: TextView
    lateinit var compressedPercentLabel: TextView
    lateinit var originalPhotoView: ImageView
    lateinit var compressedPhotoView: ImageView
    lateinit var compressedPercentLayout: RelativeLayout

    override val resolution get() = quality

    /**
     * Deletes the compressed output so that leaving without replacing does not leave it in
     * storage, then returns true to mark the back press as handled.
     */
    override fun handleBack(): Boolean {
        compressedFile?.delete()
        finish()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is the one used when the button opens CompressedPhotoAct, so only that
        // screen's OK result closes this one.
        if (requestCode == CompressPhotoAct.compressRequestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * The views are assigned before the extra is read and compressImage runs, because
     * compressImage and its callback write to the lateinit view fields.
     */
    override fun getContentBuilder(): _LinearLayout.() -> Unit = {
            relativeLayout {
                backgroundColorResource = R.color.black
                val bottomBar = relativeLayout {
                    // The bar needs an id because the preview area is placed above it by
                    // reference.
                    assignNewId()
                    backgroundResource = R.color.colorWhite
                    linearLayout {
                        ankoView({ StateButton(it) }, 0) {
                            text = "立即压缩"
                            // The radius string is parsed as a float and converted from dp to
                            // pixels, so a non-numeric resource throws here.
                            setRadius(pixelSize(context.resources.getString(R.string.btn_radius).toFloat()))
                            setNormalTextColor(Color.WHITE)
                            setPressedBackgroundColor(resources.getColor(R.color.vipBgNormal))
                            setNormalBackgroundColor(resources.getColor(R.color.vipBgNormal))
                            setPressedTextColor(resources.getColor(R.color.colorLightWhite))
                            setUnableBackgroundColor(resources.getColor(R.color.vipBgUnable))
                            setUnableTextColor(Color.WHITE)
                            gravity = Gravity.CENTER
                            applyTextSize(TextSize.BIG)
                            onThrottledClick {
                                // With no compressed result yet, nothing is replaced, but the
                                // record is still written with 0 as the compressed size and the
                                // next screen still opens. Both sizes are read before the
                                // replacement deletes the compressed file.
                                val originalSize = originalFile.length()
                                // If there is no result, this is 0.
                                val compressedSize = compressedFile?.length() ?: 0L
                                compressedFile?.let { file -> replaceWithCompressed(file) }
                                eventTracker.insertRecord(
                                    BralarexTable.PHOTO_COMPRESS,
                                    imagePath,
                                    originalSize,
                                    compressedSize
                                )
                                // Uses the same request code that onActivityResult checks.
                                startActivityForResult<CompressedPhotoAct>(CompressPhotoAct.compressRequestCode)
                            }
                        }.lparams(widthPercent(0.889f), heightPercent(0.069f))
                    }.lparams(wrapContent, wrapContent) {
                        verticalMargin = heightPercent(0.02f)
                        centerVertically()
                        centerHorizontally()
                    }
                }.lparams(matchParent, wrapContent) {
                    alignParentBottom()
                }

                // Both halves have height 0 and weight 1, so they split the space above the bottom
                // bar equally: original on top, compressed below.
                verticalLayout {
                    relativeLayout {
                        originalPhotoView = imageView().lparams(matchParent, matchParent)
                        // Added after the image view in the same relative layout, so the size
                        // strip is drawn over the top of the image.
                        originalSizeView = textView {
                            gravity = Gravity.CENTER_VERTICAL
                            textColorResource = R.color.colorWhite
                            backgroundColor = Color.parseColor("#70000000")
                            applyTextSize(TextSize.BIG)
                        }.lparams(matchParent, heightPercent(0.069f)) {
                            leftPadding = widthPercent(0.042f)
                        }
                    }.lparams(matchParent, 0, 1f)

                    relativeLayout {
                        compressedPhotoView = imageView().lparams(matchParent, matchParent)
                        compressedSizeView = textView {
                            gravity = Gravity.CENTER_VERTICAL
                            textColorResource = R.color.colorPrimary
                            backgroundColor = Color.parseColor("#70000000")
                            applyTextSize(TextSize.BIG)
                        }.lparams(matchParent, heightPercent(0.069f)) {
                            leftPadding = widthPercent(0.042f)
                        }
                        // Hidden until onResult gets a non-null file; the "88%" text is only a
                        // starting value that onResult replaces.
                        compressedPercentLayout = relativeLayout {
                            visibility = View.INVISIBLE
                            backgroundResource = R.drawable.shape_tv_round_green
                            verticalLayout {
                                textView("减少") {
                                    textColorResource = R.color.colorWhite
                                    applyTextSize(TextSize.BIG)
                                }
                                compressedPercentLabel = textView("88%") {
                                    textColorResource = R.color.colorWhite
                                    applyTextSize(TextSize.BIG)
                                }
                            }.lparams(wrapContent, wrapContent) {
                                centerInParent()
                            }
                        }.lparams(wrapContent, wrapContent) {
                            alignParentRight()
                            // Margins are in raw pixels here, while the other sizes are screen
                            // percentages.
                            setPixelHorizontalMargin(30)
                            setPixelVerticalMargin(30)
                        }
                    }.lparams(matchParent, 0, 1f)

                }.lparams(matchParent, matchParent) {
                    above(bottomBar)
                }

            }
            imagePath = intent.getStringExtra("imgPath") ?: ""
            originalFile = File(imagePath)
            if (originalFile.exists() && originalFile.length() > 0) {
                compressImage()
            }
        }

    private fun compressImage() {
        // Only called once the file is known to exist and be non-empty.
        originalSizeView.text = "原图" + formatSize(originalFile.length(), 1)
        imageLoader.loadImg(this, originalPhotoView, imagePath)
        // The builder is configured first and start() runs it; results come back only through the
        // callback.
        DialogBuilderHolder.with(this).apply {
            setSourcePath(imagePath)
            setQuality(100)
            // The compressed copy is written to the external storage root, which is why handleBack
            // and replaceWithCompressed delete it.
            setOutputDir(Environment.getExternalStorageDirectory().path)
            setCallback(object : CompressCallback {
                override fun onStart() {}
                // The size argument is not used; sizes are always read from the files.
                override fun onResult(file: File?, size: Int) {
                    compressedFile = file
                    compressedSizeView.text = "压缩后" + compressedFile?.let { formatSize(it.length(), 1) }
                    imageLoader.loadImg(this@CompressPreviewAct, compressedPhotoView, file?.absolutePath)
                    compressedFile?.let {
                        // originalFile.length() is non-zero here because compression starts only
                        // for a non-empty file. Example: 2,000,000 bytes down to 500,000 shows
                        // "75%".
                        compressedPercentLabel.text = it.formatCompressRatio(originalFile.length())
                        compressedPercentLayout.visibility = View.VISIBLE
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onFinish() {}
                override fun onCanceled() {}
            })
        }.start()
    }

    // The original is moved aside first and only removed once the compressed copy is at its path.
    private fun replaceWithCompressed(file: File) {
        // The timestamp name keeps the moved-aside file in the same directory without taking the
        // original's path.
        val renamedFile = File("${originalFile.parent}/${System.currentTimeMillis()}.jpg")
        // The result of the rename is not checked; the exists() test below shows whether it
        // worked.
        originalFile.renameTo(renamedFile)
        StorageHelper.copyFile(file, File(imagePath))
        // The moved-aside file exists only if the rename worked. It is deleted only once a whole
        // copy of the compressed file is at the original's path; otherwise it is moved back.
        if (renamedFile.exists()) {
            // originalFile points at imagePath, so after the copy its length is the copied file's.
            // Equal lengths mean the copy is complete. Example: 500,000 and 500,000 means the old
            // image is deleted; 0 and 500,000 means it is moved back.
            if (file.exists() && originalFile.length() == file.length()) renamedFile.delete() else renamedFile.renameTo(originalFile)
        }
        // The compressed output is always deleted, whether or not the replacement succeeded.
        file.delete()
    }

    // Share of the original size saved by compression, as a whole percentage.
    private fun File.formatCompressRatio(originalLength: Long) =
        (((originalLength - this.length()) / originalLength.toFloat()) * 100).toInt().toString() + "%"
}
