/*
 * Holds switch values for app features, most of them integer flags set to 0 or 1.
 */
package com.bralarex.zhuoshixiong.bo

class AppConfig : ResInnerAble(){
    var exportTipFlag = 0//正常状态值为0，为1表示显示免费体验小贴士，0则相反
    var openCouponFlag = 0//正常状态值为0，为1表示显示劵折扣弹窗，0则相反
    var photoFreeFlag = 0//1表示有照片免费
    /**
     * Unlike the other flags, this one uses 1 for on and 2 for off.
     */
    var autoBackupFlag:Int = 1//服务端是否显示自动备份,1打开,2关闭
    var newVipFlag:Int = 1//自研超级会员开关：1继续，0停用
    val personServerFlag: Int = 1//专属客服图标是否展示
    var exportStrategyFlag:Int = 1//导出稍后处理策略打开关闭
    var frontBuyFlag:Int = 1//进入APP直接打开购买页版
}
