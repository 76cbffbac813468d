/*
 * Lists the purchase scenes a membership can be opened from. Each scene pairs a localized
 * description with a code string. Descriptions come from app resources when the enum class is
 * first loaded, so the application must already be available then. The text is then fixed for the
 * process, even if the language changes later. code is a var, so a change to it is seen by every
 * user of that constant.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import java.io.Serializable

/**
 * 功能：会员开通场景
 */
enum class VipSence(val descript: String,var code:String):Serializable {
    /**
     * Each getResString call here runs once, when the enum initializes.
     */
    PHOTO(MyApplication.getResString(R.string.WeChat_photo_recovery),"az_1000000"),
    VIDEO(MyApplication.getResString(R.string.WeChat_video_recovery),"az_1000001"),
    ANNEX(MyApplication.getResString(R.string.WeChat_attachment_recovery),"az_1000002"),
    SINGLE_VIP(MyApplication.getResString(R.string.Single_product_member),"az_1000003"),
    SUPER_VIP(MyApplication.getResString(R.string.Super_Member_New),"az_1000004"),
    PHOTO_COMMON(MyApplication.getResString(R.string.Picture_Pack_More_Recovery),"tphfgj_000001"),
    PHOTO_DEL(MyApplication.getResString(R.string.Picture_package_photo_album_recovery),"tphfgj_000002"),
    PHOTO_RECOVERED(MyApplication.getResString(R.string.Picture_Pack_Recovered_Album),"tphfgj_000003"),
    COUPON(MyApplication.getResString(R.string.coupon),"123"),
    AUDIO(MyApplication.getResString(R.string.WeChat_voice_recovery),"az_1000005"),
    PHOTO_HD_CAMERA(MyApplication.getResString(R.string.Picture_package_photo_album_recovery_HD),"tphfgj_000004"),
    PHOTO_RECOVERED_OPPO(MyApplication.getResString(R.string.Picture_Pack_Recovered_Album_OPPO),"tphfgj_oppo_000005"),
    WX_SESSION(MyApplication.getResString(R.string.title_activity_wechat_message),"az_1000006"),
    WX_CONTACT(MyApplication.getResString(R.string.WeChat_friends),"az_1000007"),
    WX_FILE(MyApplication.getResString(R.string.WeChat_Attachments),"az_1000008"),
    PHOTO_OVERSEAS(MyApplication.getResString(R.string.photo_recovery_overseas_version),"phw_0001")

}
