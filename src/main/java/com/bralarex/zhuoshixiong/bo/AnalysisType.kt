/*
 * Names the sources that a data analysis can come from, each carrying a display description read
 * from the app's string resources.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication

//数据分析来源
enum class AnalysisType constructor( val descript :String ) {
    /**
     * Each description is resolved once, when the enum class is first initialized, and is stored
     * in a val, so a later change of language does not update it.
     */
    WeChat(MyApplication.getString(R.string.wechat)),
    WeChat_Photos(MyApplication.getString(R.string.WeChat_picture)),
    WeChat_Videos(MyApplication.getString(R.string.WeChat_Videos)),
    WeChat_Attachments(MyApplication.getString(R.string.WeChat_Attachments)),
    AddressBooks(MyApplication.getString(R.string.AddressBooks)),
    Messages(MyApplication.getString(R.string.Messages)),
    CallRecords(MyApplication.getString(R.string.CallRecords)),
    MoreFunctions(MyApplication.getString(R.string.MoreFunctions)),
    CommonIssues(MyApplication.getString(R.string.CommonIssues)),
    None(MyApplication.getString(R.string.None)),
    WeChat_Service(MyApplication.getString(R.string.WeChat_Service)),
    WeChat_Engineer(MyApplication.getString(R.string.WeChat_Engineer)),
    WeChat_Audio(MyApplication.getString(R.string.WeChat_Audio))
}
