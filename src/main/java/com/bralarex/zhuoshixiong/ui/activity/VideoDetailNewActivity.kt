/*
 * Plays a video file handed over in the intent and captions it with its storage location. The file
 * is read once, when the content builder is requested, and the returned lambda captures it. That
 * lambda fills a black RelativeLayout with a centred VideoView and a caption aligned to the
 * bottom.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.graphics.Color
import android.os.Environment
import android.view.Gravity
import android.widget.MediaController
import android.widget.VideoView
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.FileHost
import app.auth.prompt.IntentExtras
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.ui.BaseNavAct
import java.io.File
import kotlin.Unit
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * Navigation screen titled with the Video_details string that also takes on the config, analysis
 * and file host interfaces. It plays the video file of the data extra, with its path below, as
 * PhotoDetailNewAct shows a photo.
 */
class VideoDetailNewActivity : BaseNavAct(MyApplication.stringOf(R.string.Video_details), true),
    ConfigDaoProvider,
    AnalysisDaoProvider,
    FileHost {

    override fun getContentBuilder(): (_LinearLayout.() -> Unit) {
        // as? yields null when the extra is missing or not a File, and the player is then given no
        // path.
        val videoFile = intent.getSerializableExtra(IntentExtras.dataKey) as? File
        return {
            relativeLayout {
                backgroundColorResource = R.color.black
                ankoView({ VideoView(it) }, 0) {
                    // MediaController supplies the play, pause and seek controls over the video.
                    setMediaController(MediaController(context))
                    videoFile?.let { setVideoPath(it.absolutePath) }
                }.lparams(matchParent, wrapContent) { centerInParent() }
                // The external storage root at the start of the path is replaced, ignoring case,
                // by the storage_card label, so the caption shows that label followed by the rest
                // of the path.
                textView(getString(R.string.storage_location) + videoFile?.absolutePath?.replace(
                    Environment.getExternalStorageDirectory().path, getString(R.string.storage_card), true)) {
                    // The translucent background keeps the white caption readable over the video
                    // frames.
                    backgroundColor = Color.parseColor("#70000000")
                    gravity = Gravity.CENTER
                    textColor = Color.WHITE
                }.lparams(matchParent, wrapContent) { alignParentBottom() }
            }.lparams(matchParent, matchParent)
        }
    }
}
