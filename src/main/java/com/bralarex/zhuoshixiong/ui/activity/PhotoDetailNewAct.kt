/*
 * Shows one image file full screen in a zoomable PhotoView, with a translucent bottom caption
 * giving the file's location in display form. The file and a share flag are read from the
 * launching intent when the content builder is created. If the flag is true, a navigation-bar text
 * button opens a share dialog and starts an analytics session labelled by the chosen channel. The
 * PhotoView is kept in photoDetail so onDestroy can cancel its image load.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.view.Gravity
import app.api.internal.AnalysisDaoProvider
import app.api.internal.FileHost
import app.auth.prompt.IntentExtras
import app.ui.util.ColorHelper
import app.ui.util.Resolution
import app.ui.util.TextSize
import app.ui.util.textStyle
import com.bralarex.photo.R
import com.github.chrisbanes.photoview.PhotoView
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.ShareType
import com.bralarex.zhuoshixiong.ui.BaseNavAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.quanelia.klib.ui.pixelPadding
import java.io.File
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class PhotoDetailNewAct : BaseNavAct(MyApplication.getString(R.string.Photo_details), true), FileHost, AnalysisDaoProvider {

    override val resolution: Resolution = Resolution._1080P
    /**
     * Stays null when the intent has no File under imageFileKey; loading and the caption then get
     * a null path.
     */
    var imageFile: File? = null
    lateinit var photoDetail: PhotoView
    private var pageTitle = "照片详情页"

    private var showShare:Boolean = true

    override fun getActName(): String {
        return pageTitle
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }



    override fun onDestroy() {
        super.onDestroy()
        // photoDetail is assigned only inside the layout builder, so it must be built before this
        // runs.
        imageLoader.cancel(this, photoDetail)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent only changes what later getIntent calls return; extras are read in
        // createContentBuilder, so the image changes only when content is built again.
        setIntent(intent)
    }

    override fun createContentBuilder() : _LinearLayout.() -> Unit {
        // A missing share flag defaults to true; the safe cast leaves imageFile null if the extra
        // is absent or not a File.
        showShare = intent.getBooleanExtra(IntentExtras.showShareKey, true)
        imageFile = intent.getSerializableExtra(IntentExtras.imageFileKey) as? File

        if(showShare){
            // Existing right-hand buttons are cleared first, so only one share button remains.
            navView.removeAllRightBtn()
            // The AnkoContextImpl is created with setContentView false, so the text view is built
            // detached and passed to addRightBtn as view.
            navView.addRightBtn(view = with(AnkoContextImpl(this, this, false)) {
                textView {
                    text = getString(R.string.share_it)
                    textColorResource = R.color.colorPrimary
                    textStyle = TextSize.NORMAL
                    gravity = Gravity.CENTER_VERTICAL
                }
                view
            },onClick = {
                analysisDao.reset()
                val zsxTip = ZsxTip(this)
                zsxTip.showShareDialog(
                    callBack = {
                        when(it){
                            // A missing WeChat or QQ only shows a toast and returns without
                            // starting a session; analysisDao was already reset when the button
                            // was tapped.
                            ShareType.WECHAT_UNINSTALLED -> {
                                ColorHelper.showToast(this, getString(R.string.Check_that_you_have_not_installed_WeChat))
                                return@showShareDialog
                            }
                            ShareType.QQ_UNINSTALLED -> {
                                ColorHelper.showToast(this, getString(R.string.Check_that_you_have_not_installed_QQ))
                                return@showShareDialog
                            }
                            ShareType.WECHAT_FRIEND  -> {
                                analysisDao.beginSession("微信")
                            }
                            ShareType.WECHAT_MOMENT -> {
                                analysisDao.beginSession("朋友圈")
                            }
                            ShareType.QQ_FRIEND -> {
                                analysisDao.beginSession("QQ")
                            }
                            else -> {
                            }
                        }
                    }
                )



            })
        }

        return {
            relativeLayout {
                backgroundColorResource = R.color.black

                photoDetail = ankoView({ PhotoView(it) }, 0) {
                    imageLoader.loadImg(this, this, imageFile?.absolutePath)
                }.lparams(width = matchParent, height = matchParent)

                val sdDir = Environment.getExternalStorageDirectory()
                val sdPath = sdDir.path
                // The external storage root is replaced, ignoring case, by the storage_card text,
                // and the storage_location text is put in front. With root /storage/emulated/0,
                // the path /storage/emulated/0/DCIM/a.jpg becomes storage_location + storage_card
                // + /DCIM/a.jpg. A null imageFile is interpolated as the text null.
                val filePath = "${context.getString(R.string.storage_location)}${imageFile?.absolutePath?.replace(sdPath, getString(R.string.storage_card), true)}"

                textView {
                    backgroundColor = Color.parseColor("#70000000")
                    gravity = Gravity.CENTER
                    textColor = Color.WHITE
                    textStyle = TextSize.NORMAL
                    pixelPadding(120, 30, 120, 30)

                    text = filePath
                }.lparams(width = matchParent, height = wrapContent) {
                    alignParentBottom()
                    centerHorizontally()
                }
            }.lparams(matchParent, matchParent)
        }
    }
}
