package com.bralarex.zhuoshixiong.ui.activity

import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.FileHost
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.ui.BaseNavAct
import kotlin.Unit
import org.jetbrains.anko._LinearLayout

/**
 * Navigation screen titled with the Video_details string that also takes on the config, analysis
 * and file host interfaces.
 */
class VideoDetailNewActivity : BaseNavAct(MyApplication.stringOf(R.string.Video_details), true),
    ConfigDaoProvider,
    AnalysisDaoProvider,
    FileHost {

    override fun getContentBuilder(): (_LinearLayout.() -> Unit) {
        TODO("not implemented")
    }


}
