/*
 * Runs an attachment export as an Android AsyncTask and shows a progress dialog, then a result
 * tip, for it. onPreExecute builds the card dialog on the main thread, doInBackground saves each
 * attachment and publishes a success flag with a styled counter, and onProgressUpdate counts
 * successes and updates the dialog's progress line. onPostExecute closes the dialog and, unless
 * the close button set the cancelled flag, shows a success or failure tip that passes the outcome
 * to postProcess. The cancelled and running flags are atomic because the worker thread reads them
 * while the main thread writes them.
 */
package app.export.task

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import android.os.Environment
import android.view.Gravity
import android.widget.TextView

import app.util.core.StyledText
import app.util.core.applySpan
import app.util.core.span as spanText
import app.ui.util.FontSizeResolver
import app.ui.util.TextSize
import app.ui.util.applyTextSize
import app.ui.util.assignNewId
import app.ui.util.colorOf
import app.ui.util.percentHeight as heightPercent
import app.util.core.isEmptyText
import app.ui.util.weakClick as onWeakClick
import app.ui.util.runDelayed
import app.ui.util.weakRef
import app.ui.util.percentWidth as widthPercent
import app.api.internal.FileHost

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.ChatAttachment
import com.bralarex.zhuoshixiong.bo.MsgType
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.bralarex.zhuoshixiong.ui.custom._CardView
import com.quanelia.klib.ui.pixelHorizontalMargin
import com.quanelia.klib.ui.pixelTopMargin

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.below
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * The task takes one collection of attachments, reports progress as a pair of the item's success
 * flag and a styled counter, and yields a Boolean that onPostExecute ignores, since the result
 * comes from exportedCount instead.
 */
class ExportTask(
        val context: Context,
        val annexType: MsgType,
        val postProcess: (Boolean) -> Unit
) : AsyncTask<Collection<ChatAttachment>, Pair<Boolean, StyledText>, Boolean>(), FileHost {

    /**
     * Holds the dialog's progress line weakly; once that view is collected, progress updates no
     * longer reach the screen.
     */
    private var progressView: WeakReference<TextView>? = null
    var dialog: AlertDialog? = null
        private set
    /**
     * Only changed on the main thread in onProgressUpdate, and read by onPostExecute to pick
     * success or failure.
     */
    var exportedCount = 0
        private set

    /**
     * Keeps the last non-null saved path with the external storage prefix removed, so one failed
     * item does not clear it.
     */
    var exportPath = ""
        private set
    private var progressMessage = ""
    /**
     * Callers may preset these two messages; a default is built in onPostExecute only while they
     * are still empty.
     */
    var resultMessage = ""
    var failureMessage = ""

    /**
     * Set by the dialog's close button on the main thread and polled by doInBackground before each
     * item.
     */
    val cancelled = AtomicBoolean(false)
    val running = AtomicBoolean(false)

    override fun onCancelled() {
        super.onCancelled()
        running.set(false)
    }

    override fun onPreExecute() {
        super.onPreExecute()

        running.set(true)

        // The default progress message names the attachment type through annexType.descript.
        if (progressMessage.isEmptyText()) {
            progressMessage = "正在为您导出${annexType.descript},请稍等..."
        }

        // show() runs before the content view and window attributes are set, so the dialog has a
        // window to configure.
        dialog = AlertDialog.Builder(context, R.style.DialogTheme).show()
        dialog?.run {
            _CardView(this@ExportTask.context).apply {
                radius = FontSizeResolver.cardRadius()
                preventCornerOverlap = true
                useCompatPadding = true
                widthPercent(0.02f).let { setContentPadding(it, it, it, it) }
                setCardBackgroundColor(Color.WHITE)
                relativeLayout {
                    val closeView = imageView {
                        assignNewId()
                        imageResource = R.drawable.ic_pop_up_icon_close
                        // Closing cancels the task with interruption, marks it cancelled for the
                        // worker loop and onPostExecute, and dismisses the dialog.
                        onWeakClick(this@ExportTask) {
                            it.cancel(true)
                            it.cancelled.set(true)
                            it.dialog?.dismiss()
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        pixelHorizontalMargin = 20
                        pixelTopMargin = 20
                        alignParentRight()
                        alignParentTop()
                    }
                    val messageView = textView {
                        assignNewId()
                        gravity = Gravity.CENTER
                        setTextColor(android.graphics.Color.parseColor("#35343D"))
                        applyTextSize(TextSize.NORMAL)
                        text = progressMessage
                    }.lparams(width = matchParent, height = wrapContent) {
                        below(closeView)
                        topMargin = heightPercent(0.03f)
                    }
                    textView {
                        // The counter line starts as a placeholder text and is replaced by the
                        // styled span from each progress update.
                        progressView = weakRef()
                        gravity = Gravity.CENTER
                        applyTextSize(TextSize.NORMAL)
                        text = "暂无进度"
                    }.lparams(width = matchParent, height = wrapContent) {
                        below(messageView)
                        topMargin = heightPercent(0.01f)
                        bottomMargin = heightPercent(0.03f)
                    }
                }
            }.also(this::setContentView)
        }

        val win = dialog?.window
        win?.setGravity(Gravity.CENTER)
        win?.setWindowAnimations(R.style.popupAnimation)

        // The context must be an Activity here; any other Context makes this cast throw
        // ClassCastException.
        val display = (context as Activity).windowManager.defaultDisplay
        val lp = win?.attributes
        lp?.width = widthPercent(0.7f)
        dialog?.window?.attributes = lp

    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)

        dialog?.dismiss()

        // After a user cancel, neither tip is shown and postProcess is never called.
        if (cancelled.get()) {
            return
        }

        // The tip appears 500 ms after the dialog closes, while running is cleared at once below.
        runDelayed(500L) {
            // Example: 3 of 5 photos saved gives a count of 3 and the success tip; 0 saved gives
            // the failure tip.
            if (exportedCount > 0) {
                if (resultMessage.isEmptyText()) resultMessage =
                        if (annexType == MsgType.PHOTO) "已成功为您导出${exportedCount}张${annexType.descript},您可前往相册进行查看。"
                        else "已成功为您导出${exportedCount}个${annexType.descript},您可前往${exportPath}进行查看。"
                ZsxTip(context).showTipDialog("导出成功", resultMessage, "我知道了") {
                    postProcess(true)
                }
            } else {
                if (failureMessage.isEmptyText()) failureMessage = "${annexType.descript}导出失败，请检查您的手机存储空间是否足够并再次尝试!"
                ZsxTip(context).showTipDialog("导出失败", failureMessage, "我知道了") {
                    postProcess(false)
                }
            }
        }

        running.set(false)
    }

    override fun doInBackground(vararg params: Collection<ChatAttachment>): Boolean {
        var success: Boolean
        // Only the first collection passed to execute is used; with none, nothing is exported and
        // the task still returns true.
        val attachments = params.getOrNull(0)
        if (attachments != null) {
            var file: File? = null
            // Works on a copy of the collection.
            ArrayList<ChatAttachment>().let {
                it.addAll(attachments)
                for (index in it.indices) {
                    val number = index + 1
                    val attachment = it[index]
                    if (cancelled.get()) {
                        return false
                    }
                    if (attachment != null) {
                        // Example: item 3 of 10 builds "( 3 / 10 )" with the 3 in the primary
                        // color.
                        val progress = spanText("( ") {}
                        progress.append(spanText(number.toString()) {
                            color = colorOf(context, R.color.colorPrimary)
                        })
                        progress.appendText(" / ${attachments.size} )")
                        // The previous result is handed to the next save call, and a null result
                        // replaces it too.
                        file = exporter.saveAttachment(context, attachment, file)?.first
                        // Example: "/storage/emulated/0/Download/a.mp4" becomes "/Download/a.mp4",
                        // with the prefix matched ignoring case.
                        exportPath = file?.path?.replace(Environment.getExternalStorageDirectory().path, "", true)
                                ?: exportPath
                        success = file != null
                        // the flag sent along is the outcome of this export
                        publishProgress(success to progress)
                    }
                }
            }
        }
        // A false result comes only from the cancel check inside the loop.
        return true
    }

    override fun onProgressUpdate(vararg values: Pair<Boolean, StyledText>) {
        super.onProgressUpdate(*values)
        values.getOrNull(0)?.run {
            progressView?.get()?.applySpan(second)
            // Only successful items raise exportedCount; the counter text is shown either way.
            if (first) {
                exportedCount++
            }
        }
    }

}
