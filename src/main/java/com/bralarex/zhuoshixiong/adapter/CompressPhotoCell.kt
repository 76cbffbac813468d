/*
 * Builds and binds one row of a photo grid: a title bar with a select/deselect label above four
 * equal-width thumbnail cells, each with an image, a check mark and a size label. rootViewInit
 * builds the view tree once, and through createItemFactory each cell's views are added to four
 * parallel lists in the same order, so index i in every list refers to the same cell. setupInfo
 * then fills the cells by index from a group's children, hides the unused ones, and sends clicks,
 * long clicks and the title toggle to callbacks supplied by the caller. The companion flag
 * imageLoadEnabled is shared by every instance and decides whether thumbnails are loaded.
 */
package com.bralarex.zhuoshixiong.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.internal.ConfigDaoProvider
import app.api.internal.FileHost
import com.quanelia.klib.ui.adapter.HolderBo
import app.ui.util.appContext
import app.ui.util.percentHeight as heightByRatio
import app.ui.util.percentWidth as widthByRatio
import app.ui.util.TextSize
import app.ui.util.TextStyler
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.GroupAnnexs
import com.bralarex.zhuoshixiong.bo.ScanFile
import com.quanelia.klib.ui.pixelPadding
import com.quanelia.klib.ui.setPixelHorizontalMargin
import com.quanelia.klib.ui.setPixelTopMargin
import com.quanelia.klib.ui.setPixelVerticalMargin
import java.util.ArrayList
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class CompressPhotoCell : HolderBo(), FileHost, ConfigDaoProvider {

    lateinit var titleLayout: RelativeLayout
    lateinit var titleView: TextView
    lateinit var partSelectView: TextView

    /**
     * These lists are filled only while rootViewInit runs, so setupInfo, which reads indexes 0 to
     * 3 from each, must be called after the view is built.
     */
    lateinit var itemLayouts: ArrayList<RelativeLayout>
    lateinit var imageViews : ArrayList<ImageView>
    lateinit var selectViews: ArrayList<ImageView>
    lateinit var sizeViews : ArrayList<TextView>

    val horizontalPadding = 40
    val verticalPadding = 40

    companion object {
        /**
         * When false, setupInfo skips loading, so a reused cell keeps whatever bitmap it showed
         * before.
         */
        var imageLoadEnabled = true
    }

    lateinit var layoutContainer: LinearLayout

    override fun rootViewInit(): _LinearLayout.() -> View = {

        verticalLayout {

            relativeLayout {
                titleView = textView {
                    TextStyler.applyTextSize(this, TextSize.NORMAL)
                    textColorResource = R.color.colorLightGray
                    singleLine = true
                    text = ""
                }.lparams {

                    centerVertically()

                    setPixelHorizontalMargin(30)
                    setPixelVerticalMargin(30)
                }

                partSelectView = textView {
                    TextStyler.applyTextSize(this, TextSize.NORMAL)
                    textColorResource = R.color.colorPrimary
                    singleLine = true
                    // Only the initial label; setupInfo replaces it on every bind.
                    text = "取消选择"
                }.lparams {

                    centerVertically()
                    alignParentRight()

                    setPixelHorizontalMargin(30)
                    setPixelVerticalMargin(30)
                }
            }.lparams(width = matchParent) {
                setPixelTopMargin(22)
            }
            .apply {
                // Kept so setupInfo can hide the whole title row rather than just its text.
                titleLayout = this
            }

            layoutContainer = linearLayout {
                pixelPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

                // Example: if widthByRatio(1.0f) gives 1080, then itemWidth is (1080 - 80) / 4 =
                // 250 with integer division; this value becomes each cell's height, while weight
                // sets its width.
                val itemWidth = (widthByRatio(1.0f) - horizontalPadding * 2)/4

                // The lists are created here, before the loop below calls the factory that appends
                // to them.
                itemLayouts = arrayListOf()
                imageViews = arrayListOf()
                selectViews = arrayListOf()
                sizeViews = arrayListOf()

                (0 until 4).forEach {
                    createItemFactory(itemWidth).invoke(this)
                }
            }.lparams(width = matchParent) {
                setPixelTopMargin(22)
            }

        }
    }

    /**
     * 绑定数据
     * */
    fun setupInfo(
            groupObj: GroupAnnexs,
            onClickProcess: (item: ScanFile, selectFlagView: ImageView, parentGroup: GroupAnnexs) -> Unit,
            onLongClickProcess: (item: ScanFile) -> Unit,
            onPartSelectProcess: (parentGroup: GroupAnnexs) -> Unit
    ) {

        // 显示标题和全选功能
        titleView.text = groupObj.title

        // Only a true value shows the deselect label; any other value shows the select label.
        partSelectView.text = if(groupObj.isAllItemsSelected == true) "取消选择" else "选择"
        if(groupObj.title.isNotEmpty()) {
            titleLayout.visibility = View.VISIBLE
        } else {
            titleLayout.visibility = View.GONE
        }

        // 添加全选监听
        partSelectView.setOnClickListener {
            // The listener is set again on every bind, so a reused cell reports the group it is
            // currently showing.
            onPartSelectProcess(groupObj)
        }

        (0 until 4).forEach { idx ->
            val image = imageViews[idx]
            val itemLayout = itemLayouts[idx]
            val selectIcon = selectViews[idx]
            val sizeView = sizeViews[idx]

            // If a group has fewer than four children, the trailing cells stay blank; for example,
            // with 2 children cells 0 and 1 are bound and cells 2 and 3 are hidden. Children past
            // the fourth are never shown in this row.
            if(idx < groupObj.children.size) {
                itemLayout.visibility = View.VISIBLE

                val item = groupObj.children[idx]

                sizeView.text = item.sizeDescript

                // 加载图片
                if(imageLoadEnabled) {
                    // The thumbnail is loaded from the file's absolute path, and the remaining
                    // arguments are passed to loadImg as they are.
                    imageLoader.loadImg(appContext(),
                            image,
                            item.scanFile.absolutePath,
                            null,
                            null,
                            null,
                            true)
                }

                // The check mark reflects the item's current state; onClickProcess also receives
                // this icon so the caller can update it directly.
                selectIcon.visibility = if(item.isSelect) View.VISIBLE else View.GONE

                itemLayout.setOnClickListener {
                    onClickProcess(item, selectIcon, groupObj)
                }
                itemLayout.setOnLongClickListener {
                    onLongClickProcess(item)
                    // Returning true consumes the long press, so the normal click listener does
                    // not also fire.
                    true
                }
            } else {
                // INVISIBLE keeps the cell's space, so the visible cells keep their quarter width;
                // clearing the bitmap removes a stale image left from an earlier bind.
                itemLayout.visibility = View.INVISIBLE
                image.setImageBitmap(null)
            }
        }
    }

    /**
     * Each call of the returned lambda adds one cell to the receiver and appends its image, check
     * mark and size label to the matching lists, so the lists stay in step.
     */
    private fun createItemFactory(itemSize : Int) : _LinearLayout.() -> Unit  = {

        relativeLayout {
            itemLayouts.add(this)

            imageView {
                imageViews.add(this)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(
                    width = matchParent,
                    height = matchParent
            )

            registerChild(imageView {
                selectViews.add(this)
                imageResource = R.drawable.common_icon_choose_select
            }.lparams(
                    width = widthByRatio(0.044f),
                    height = widthByRatio(0.044f)
            ) {
                rightMargin = widthByRatio(0.011f)
                topMargin = widthByRatio(0.011f)

                alignParentTop()
                alignParentRight()
            })

            registerChild(textView {
                sizeViews.add(this)
                TextStyler.applyTextSize(this, TextSize.SLIGHTLY_SMALL)
                textColorResource = R.color.colorWhite

                gravity = Gravity.CENTER or Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

                // A translucent black strip behind the white size text keeps it readable over any
                // photo.
                backgroundColor = Color.parseColor("#70000000")

            }.lparams(width = matchParent, height = heightByRatio(0.031f)) {

                alignParentBottom()
            })

        }.lparams(
            width = matchParent,
            height = itemSize,
            weight = 1f
        ) {
            // The margin applies to all four sides of the cell.
            margin = 2
        }
    }
}
