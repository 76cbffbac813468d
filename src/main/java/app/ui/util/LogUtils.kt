package app.ui.util

import android.util.Log
import java.io.File
import java.util.Date

enum class LogTarget {
    CONSOLE, LOCAL, BOTH
}

/**
 * Console is logcat; local appends to log.txt in the app's files dir.
 */
object LogUtils {
    fun console(tag: String?, msg: String) {
        Log.d(tag, msg)
    }

    fun local(tag: String?, msg: String) {
        File(kApplication.filesDir, "log.txt").appendText("${Date().stringFormat("yyyy-MM-dd HH:mm:ss")} $tag: $msg\n")
    }

    fun both(tag: String?, msg: String) {
        console(tag, msg)
        local(tag, msg)
    }

    fun printToConsole(tag: String?, msg: String) = console(tag, msg)
    fun logConsole(tag: String?, msg: String) = console(tag, msg)
    fun logToConsole(tag: String?, msg: String) = console(tag, msg)
    fun logLocal(tag: String?, msg: String) = local(tag, msg)
    fun logToLocal(tag: String?, msg: String) = local(tag, msg)
    fun logBoth(tag: String?, msg: String) = both(tag, msg)
    fun logToBoth(tag: String?, msg: String) = both(tag, msg)
}

/** Logs msg to the console, tagged with the caller's class name. */
fun Any.log(msg: String) = LogUtils.console(javaClass.simpleName, msg)
