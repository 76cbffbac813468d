/*
 * Channel package identifiers; each constant maps to a lowercase string tag.
 */
package com.bralarex.zhuoshixiong.bo

/**
 * 各个渠道包的标识
 */
enum class MultiPackage(val identification:String){
    ZSX("zhuoshixiong"),
    WXHFDS("wxhfds"),
    JSSJHF("jssjhf"),
    LTJLHF("ltjlhf"),
    TPHFGJ("zphfgj"),
    TPHFZS("zphfzs"),
    TP_OVERSEAS("photo")
}
