/*
 * Supplies a ViewPager with one inflated card per VipItemInfo in datas. instantiateItem inflates
 * item_vip, scales two bar heights and picks a background by position. It then fills in the price,
 * original price, description and validity texts, adds the card to the container and returns the
 * view itself as the page key. isViewFromObject compares that key by identity and destroyItem
 * removes it, so all three methods depend on the key being the view.
 */
package com.bralarex.photo.ui.activity

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.api.internal.FileHost
import app.ui.util.DimenHelper
import app.ui.util.TextSize
import app.ui.util.TextStyler
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.VipItemInfo
import org.jetbrains.anko.backgroundResource

class MyPagerAdapter(
        private var context: Activity,
        private var datas: ArrayList<VipItemInfo>
) : PagerAdapter(), FileHost {

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Reads the list size on each call, so the page count follows the list the adapter was given.
     */
    override fun getCount(): Int {
        return datas.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val vipItemInfo = datas[position]

        // Inflated without a parent, then added to the container by hand at the end.
        val view = LayoutInflater.from(context).inflate(R.layout.item_vip, null)

        val ivBg = view.findViewById<ImageView>(R.id.iv_bg)!!
        val tvPrice = view.findViewById<TextView>(R.id.tv_price)!!
        val tvDesc = view.findViewById<TextView>(R.id.tv_desc)!!
        val tvOrignal = view.findViewById<TextView>(R.id.tv_orignal)!!
        val tvTime = view.findViewById<TextView>(R.id.tv_time)!!
        val rlBackground = view.findViewById<RelativeLayout>(R.id.rl_background)!!
        val llBottom = view.findViewById<LinearLayout>(R.id.ll_bottom)!!
        //底部栏高度
        (llBottom.layoutParams as RelativeLayout.LayoutParams).run {
            height = DimenHelper.getPixelHeight(75)
            llBottom.layoutParams = this
        }
        //有效时长高度
        (tvTime.layoutParams as RelativeLayout.LayoutParams).run {
            height = DimenHelper.getPixelHeight(120)
            tvTime.layoutParams = this
        }

        // Only the first two pages get their own background; any later position, such as 4, shares
        // shape_bg_buy_vip_3.
        when (position) {
            0 -> {
                rlBackground.backgroundResource = R.drawable.shape_bg_buy_vip_1
            }
            1 -> {
                rlBackground.backgroundResource = R.drawable.shape_bg_buy_vip_2
            }
            else -> {
                rlBackground.backgroundResource = R.drawable.shape_bg_buy_vip_3
            }
        }

        // ivBg is shown only when recommend is exactly 1, and any other value hides it.
        if (vipItemInfo.recommend == 1) {
            ivBg.visibility = View.VISIBLE
        } else {
            ivBg.visibility = View.GONE
        }

        //标题
        tvDesc.text = vipItemInfo.remark
        TextStyler.applySize(tvDesc, TextSize.NORMAL)

        //当前价格
        tvPrice.text = vipItemInfo.priceOverseas()
        TextStyler.applySize(tvPrice, TextSize.BIG)

        //原价格
        if (TextUtils.isEmpty(vipItemInfo.orignalPriceOverseas())) {
            tvOrignal.visibility = View.GONE
        }
        tvOrignal.run {
            text = vipItemInfo.orignalPriceOverseas()
            TextStyler.applySize(tvOrignal, TextSize.NORMAL)
            // Assigning flags replaces all of the paint's existing flags, which is why
            // anti-aliasing is switched back on in the next line.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
            paint.isAntiAlias = true //防锯齿
        }

        //有效时长
        tvTime.text = vipItemInfo.validityPeriodOverseas()
        TextStyler.applySize(tvTime, TextSize.BIG)

        // The same view is removed again in destroyItem.
        container.addView(view)
        return view
    }

}
