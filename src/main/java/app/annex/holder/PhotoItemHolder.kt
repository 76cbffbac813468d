/*
 * Builds, through the Anko DSL, the view tree for one photo item: a square box holding a
 * center-cropped image with a translucent caption strip pinned to its bottom. rootViewInit wraps
 * the box in an outer relative layout. Building the content assigns photoView and sizeView, so
 * neither may be read before that lambda has run.
 */
package app.annex.holder

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.util.percentHeight as blRatioHeight
import app.ui.util.percentWidth as widthMultiX
import app.ui.util.TextSize
import app.ui.util.textStyle as textSizeDimen
import com.bralarex.photo.R
import com.quanelia.klib.ui.adapter.HolderBo
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView

class PhotoItemHolder : HolderBo() {

    /**
     * Set only while the content lambda runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var photoView: ImageView
    lateinit var sizeView: TextView

    override fun rootViewInit(): (_LinearLayout.() -> View) = {
        relativeLayout {
            // Applies the content lambda with the new relative layout as its receiver.
            createContentLayout().invoke(this)
        }
    }

    fun createContentLayout(): _RelativeLayout.() -> Unit = {
        relativeLayout {
            imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).let {
                photoView = it
            }
            textView {
                textSizeDimen = TextSize.SLIGHTLY_SMALL
                textColorResource = R.color.colorWhite
                gravity = Gravity.CENTER
                // ARGB with alpha 0x70, about 44% opaque black, keeps the white text readable over
                // any photo.
                backgroundColor = Color.parseColor("#70000000")
            }.lparams(width = matchParent, height = blRatioHeight(0.031F)) {
                alignParentBottom()
            }.let {
                sizeView = it
            }
        }.lparams(width = widthMultiX(0.239F), height = widthMultiX(0.239F)) {
            topMargin = blRatioHeight(0.003F)
            rightMargin = widthMultiX(0.006F)
        }
    }

}
