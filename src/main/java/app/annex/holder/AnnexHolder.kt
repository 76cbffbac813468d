/*
 * Builds the list-item view for one scanned annex entry as either a square thumbnail tile or a
 * horizontal row, depending on the scan type given at construction. The type is stored in the
 * HolderBo params map under "scanType" and read back through the private getter. rootViewInit
 * wraps a RelativeLayout and runs one of the two layout lambdas inside it. Each lambda assigns
 * only some of the view fields, so which fields are initialised depends on the layout chosen.
 * Sizes come from the percentWidth/percentHeight and PixelScale helpers.
 */
package app.annex.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.util.languageType
import app.ui.util.DimenHelper as PixelScale
import app.ui.util.TextSize
import app.ui.util.textStyle
import app.ui.util.assignNewId
import app.ui.util.percentHeight
import app.ui.util.percentWidth
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.AnnexType
import com.quanelia.klib.ui.adapter.HolderBo
import com.quanelia.klib.ui.setPixelLeftMargin
import com.quanelia.klib.ui.setPixelRightMargin
import com.quanelia.klib.ui.setPixelTopMargin
import com.quanelia.klib.ui.setPixelVerticalMargin
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import unnamed.listedAsRows

/**
 * Passes WRAP_CONTENT and a one-entry params map to HolderBo, so the scan type is only reachable
 * through params and not through a backing field.
 */
class AnnexHolder(scanType: AnnexType) : HolderBo(ViewGroup.LayoutParams.WRAP_CONTENT, mapOf("scanType" to scanType)) {
    // Falls back to PHOTO when the params carry no scan type
    private val scanType: AnnexType
        get() {
            val scanType = this.params?.get("scanType")
            // The is-check also sends a value of the wrong type to PHOTO, not only a missing one.
            return when (scanType) {
                is AnnexType -> scanType
                else -> AnnexType.PHOTO
            }
        }
    var text: String = ""
    /**
     * photoView and sizeView are set only by thumbnailLayout, so reading them on a holder built
     * with rowLayout throws. titleView and subtitleView are nullable because only
     * rowLayout sets them.
     */
    lateinit var photoView: ImageView
    var titleView: TextView? = null
    var subtitleView: TextView? = null
    /**
     * Both layouts assign selectView and recoveredView, so these two are initialised whichever
     * layout rootViewInit picks.
     */
    lateinit var selectView: ImageView
    lateinit var sizeView: TextView
    lateinit var recoveredView: ImageView

    /**
     * scanType is read when the returned lambda runs, so the layout is fixed from that moment on.
     */
    override fun rootViewInit(): (_LinearLayout.() -> View) = {
        relativeLayout {
            if (listedAsRows(scanType)) rowLayout(this) else thumbnailLayout(this)
        }
    }

    /**
     * The tile is a square whose side is 0.239 of percentWidth. Later children are drawn above
     * earlier ones, so the badge, select icon and size strip sit on top of the full-size photo.
     */
    val thumbnailLayout: (_RelativeLayout.() -> Unit)
        get() = {
            relativeLayout {
                photoView = imageView {
                }.lparams(matchParent, matchParent)
                val locale = languageType()
                // The language code "zh" selects one badge drawable, and every other language gets
                // the other one.
                val recoveredImgId = if (locale.language == "zh") R.drawable.recoverd else R.drawable.recoverd_xin
                recoveredView = imageView {
                    setImageResource(recoveredImgId)
                }.lparams(percentWidth(0.115f), percentWidth(0.115f)) {
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }
                selectView = imageView {
                    setImageResource(R.drawable.common_icon_choose_select)
                }.lparams(percentWidth(0.044f), percentWidth(0.044f)) {
                    rightMargin = percentWidth(0.011f)
                    topMargin = percentWidth(0.011f)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }

                sizeView = textView {
                    textStyle(TextSize.SLIGHTLY_SMALL)
                    textColorResource = R.color.colorWhite
                    gravity = Gravity.CENTER
                    // A translucent black background behind the white, centred size text keeps it
                    // readable over any photo.
                    backgroundColor = Color.parseColor("#70000000")
                }.lparams(matchParent, percentHeight(0.031f)) {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }

            }.lparams(percentWidth(0.239f), percentWidth(0.239f)) {
                // These margins space neighbouring tiles apart.
                topMargin = percentHeight(0.003f)
                rightMargin = percentWidth(0.006f)
            }
        }

    /**
     * The background goes on the outer RelativeLayout. The inner RelativeLayout holds the select
     * icon, file icon and text column, and the recovered badge is a sibling of that inner layout.
     */
    private val rowLayout: (_RelativeLayout.() -> Unit)
        get() = {
            backgroundResource = R.drawable.list_holder_bg
            relativeLayout {
                selectView = imageView {
                    // An id is needed because the icon is positioned with rightOf(selectView);
                    // without one, the RelativeLayout rule has no target.
                    assignNewId()
                    setImageResource(R.drawable.common_icon_choose)
                }.lparams(PixelScale.scaleWidth(48), PixelScale.scaleHeight(48)) {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    setPixelLeftMargin(60)
                    rightMargin = percentWidth(0.022f)
                }
                // ATTCHMENT shows the file icon, and any other scan type that reaches this row
                // layout shows the voice icon.
                val iconImgId = if (scanType == AnnexType.ATTCHMENT) R.drawable.global_file_normel
                else R.drawable.voice_accessory
                val iconView = imageView {
                    assignNewId()
                    setImageResource(iconImgId)
                }.lparams(PixelScale.scaleWidth(156), PixelScale.scaleHeight(156)) {
                    rightOf(selectView)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    setPixelRightMargin(25)
                }
                verticalLayout {
                    titleView = textView {
                        textStyle(TextSize.NORMAL)
                        textColorResource = R.color.appTextColorPrimary
                        singleLine = true
                        // Truncating at the start keeps the end of a long title visible, while the
                        // subtitle truncates at its end.
                        ellipsize = TextUtils.TruncateAt.START
                        text = ""
                    }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
                    subtitleView = textView {
                        textStyle(TextSize.SMALL)
                        textColorResource = R.color.colorLightGray
                        singleLine = true
                        ellipsize = TextUtils.TruncateAt.END
                        text = ""
                    }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f) {
                        setPixelTopMargin(22)
                    }
                }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    setPixelRightMargin(60)
                    // The chain runs from select icon to file icon to text column, each placed
                    // right of the one before. The 60-pixel right margin stops the text from
                    // reaching the edge.
                    rightOf(iconView)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                // The 30-pixel vertical margin sets the row's height padding around its content.
                setPixelVerticalMargin(30)
            }
            recoveredView = imageView {
                setImageResource(R.drawable.recoverd_right)
            }.lparams(
                // Only real sizes are scaled; MATCH_PARENT and WRAP_CONTENT pass through
                percentWidth(0.115f).let { if (it > 0) PixelScale.scaleWidth(it) else it },
                percentWidth(0.115f).let { if (it > 0) PixelScale.scaleHeight(it) else it }
            ) {
                // The badge is anchored to the outer layout's top-right corner, so it overlaps the
                // inner row rather than taking part in its left-to-right chain.
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        }
}
