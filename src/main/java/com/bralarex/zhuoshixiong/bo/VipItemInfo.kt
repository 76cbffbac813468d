/*
 * Holds one membership plan as parsed from the server and turns its raw fields into display text.
 * The price helpers add a dollar sign, and validityPeriod sorts expire_in into permanent,
 * one-year, whole-month or day wording taken from string resources. isCouponInfoItem decides
 * whether the countdown card applies.
 */
package com.bralarex.zhuoshixiong.bo

import android.text.TextUtils
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication

/**
 * 功能：会员其中一个套餐
 */
class VipItemInfo:ResInnerAble() {
    /*
     * 套餐名字
     */
    var suit_name="" //term 六个月
    /*
     * 套餐id
     */
    var suit_id=""
    /*
     * 是否推荐
     */
    var recommend=0 //0
    /*
     * 价格
     */
    var price:String=""
    var origin_price:String="" //原价
    /*
     * 服务端给的购买界面的图片
     */
    var image_url = ""
    /*
     * 图片的icon
     */
    var icon = ""
    /*
     * 使用期限（以天为单位）
     */
    var expire_in=0
    /*
     * 限购数量
     */
    var per_purchase_limit=0 //term 3
    /*
     * 套餐标签
     */
    var suit_tags= arrayOf<String>()  //term "热销"
    /*
     * 标签
     */
    var remark="" //term "限时优惠"
    /*
     * vip页面倒计时的时间 0代表不用显示这个卡片
     */
    var vercher_count_down=0

    /**
     * A positive countdown marks the plan as a coupon card; zero or a negative value does not.
     */
    fun isCouponInfoItem()=vercher_count_down>0

    fun orignalPriceOverseas():String{
        // An empty or "0" original price returns "", so callers get nothing to show.
        if (TextUtils.isEmpty(origin_price) || TextUtils.equals("0", origin_price)) {
            return ""
        } else {
            // For example, "9.9" becomes "$9.9 ", with a trailing space.
            return  String.format("$%s ", origin_price)
        }
    }


    fun priceOverseas():String{
        return String.format("$%s ", price)
    }

    fun validityPeriod():String{
        var content = "使用期限" + this.expire_in + "天"
        // This is checked first, so zero or negative days reads as permanent before the year and
        // month checks run.
        if (this.expire_in <= 0) {
            content = MyApplication.getResString(R.string.Permanent_use)
        } else if (this.expire_in == 365 || this.expire_in == 366) {

            content = MyApplication.getResString(R.string.one_year_of_use)
        } else if (this.expire_in % 30 <= 3) {
            // This branch runs when expire_in % 30 <= 3, so 93 gives 3 months and 62 gives 2
            // months, while 95 falls to days; 3 days gives 0 months.
            content = String.format(
                MyApplication.getResString(R.string.Use_period_of_N_months),
                this.expire_in / 30
            )
        } else {
            content = String.format(
                MyApplication.getResString(R.string.Use_period_N_days),
                this.expire_in
            )
        }
        return content
    }

    fun validityPeriodOverseas():String{
        return String.format(
            MyApplication.getResString(R.string.expire_in_overseas),
            this.expire_in
        )
    }
}
