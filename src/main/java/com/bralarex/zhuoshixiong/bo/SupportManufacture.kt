/*
 * Enum of device vendors, each with a lowercase-or-mixed keyword, a display label, backup app
 * packages and candidate launch activity class names. startBackup tries to open the vendor's
 * backup screen, reusing the intent that last worked, and uninstall sends a delete request for
 * each listed package. romVersion reads an extra system property only for the OPPO entry. Display
 * labels are read through MyApplication.getString when the enum class is initialised.
 */
package com.bralarex.zhuoshixiong.bo

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.ui.util.ActivityRouter
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import java.io.BufferedReader
import java.io.InputStreamReader

enum class SupportManufacture(
        val manufacture: String,
        val displayName: String, val backupPackages: Array<String>,
        val lauchActivitys: Array<String>
) {
    XIAO_MI("xiaomi", MyApplication.getString(R.string.xiaomi), arrayOf("com.miui.backup"),
            arrayOf("com.miui.backup.BackupActivity")),

    HUA_WEI("huawei", MyApplication.getString(R.string.huawei), arrayOf("com.huawei.KoBackup"),
            arrayOf("com.huawei.KoBackup.InitializeActivity")),
    OPPO(
            "oppo", MyApplication.getString(R.string.oppo),
            arrayOf("com.coloros.backuprestore", "com.oppo.backuprestore"), arrayOf(
            "com.coloros.backuprestore.activity.BootActivity",
            "com.coloros.backuprestore.BootActivity",
            "com.oppo.backuprestore.BootActivity",
            "com.oppo.backuprestore.MainActivity"
    )

    ),
    MEI_ZU(
            "meizu", MyApplication.getString(R.string.meizu), arrayOf("com.meizu.backup"), arrayOf(
            "com.meizu.backup.mvp.main.MainBackActivity",
            "com.meizu.backup.ui.MainBackupAct"
    )
    ),

    /**
     * MEITU and OTHER list no packages, so startBackup and uninstall do nothing for them, and
     * OTHER has an empty display label.
     */
    MEITU(
            "Meitu", MyApplication.getString(R.string.meitu), arrayOf(), arrayOf()
    ),
    OTHER(
            "other", "", arrayOf(), arrayOf()
    );

    /** Matched against Build.BRAND and Build.MANUFACTURER. */
    val keyword get() = manufacture

    /**
     * Runs getprop in a child process and returns its first output line, which is null if there is
     * no output; any exception, or a vendor other than OPPO, gives null.
     */
    val romVersion: String?
        get() {

            if (manufacture == OPPO.manufacture) {
                try {
                    val process = Runtime.getRuntime().exec("getprop ro.build.version.opporom")
                    val input = BufferedReader(
                            InputStreamReader(
                                    process.inputStream
                            ), 1024
                    )
                    val line = input.readLine()
                    input.close()
                    return line
                } catch (ignore: Exception) {

                }
            }
            return null
        }


    /**
     * Enum constants are singletons, so this cache lasts across calls for the vendor; it is set
     * only after startActivity returns without throwing.
     */
    var lastSuccessIntent: Intent? = null

    fun startBackup(context: Context) {
        // The cached intent is tried first, and if starting it throws, the full search below runs
        // again.
        if (lastSuccessIntent != null) {
            try {
                (ActivityRouter.of(this).current() ?: context).startActivity(lastSuccessIntent)
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        var success = false
        // Tries each package with every class name that contains it, ignoring case. For OPPO,
        // "com.oppo.backuprestore" matches only the last two class names. The first launch that
        // does not throw sets success, which skips all later attempts.
        for (pkg in backupPackages) {
            for (clazz in lauchActivitys) {
                if (success) {
                    break
                }
                if (clazz.contains(pkg, true)) {
                    try {
                        val intent = Intent()
                        intent.setClassName(
                                pkg,
                                clazz
                        )
                        // NEW_TASK lets the launch work when the fallback context is not an
                        // activity.
                        intent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        (ActivityRouter.of(this).current() ?: context).startActivity(intent)
                        lastSuccessIntent = intent
                        success = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

    }

    /**
     * Uses the current activity from ActivityRouter; with none, nothing starts, and the first
     * exception silently ends the loop.
     */
    fun uninstall() {
        try {
            for (pkg in backupPackages) {
                val packageURI = Uri.fromParts("package", pkg, null)
                val uninstallIntent = Intent(Intent.ACTION_DELETE, packageURI)

                ActivityRouter.of(this).current()?.startActivity(uninstallIntent)
            }
        } catch (ignore: Exception) {

        }
    }
}
