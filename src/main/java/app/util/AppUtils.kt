package app.util

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import app.storage.StorageHelper
import app.ui.util.stringFormat
import app.util.core.DimensionUtils
import com.bralarex.photo.R
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.UUID

/**
 * The install channel, read from the manifest meta-data named by R.string.app_channel.
 */
object ChannelUtils {
    var channel: String? = null

    fun init(context: Context) {
        channel = getChannel(context, context.getString(R.string.app_channel))
    }

    fun getChannel(context: Context, key: String): String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString(key)
}

object DeviceUtils {
    /** An id made from the build's hardware fields, the same on every call on one device. */
    fun deviceId() = UUID.nameUUIDFromBytes(
        (Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT).toByteArray()
    ).toString()
}

object DimenUtils {
    fun dp2px(context: Context, dp: Float) = DimensionUtils.dpToPx(dp, context).toInt()
}

object FileUtils {
    /** Android/data/<package>/files on external storage; the app creates it at start. */
    fun getAppFilesDir(context: Context) =
        File(Environment.getExternalStorageDirectory(), "Android/data/${context.packageName}/files")

    fun externalFilesDir(context: Context) = getAppFilesDir(context)

    /** The root of the first removable (or non-removable) storage volume, if there is one. */
    fun getStoragePath(context: Context, removable: Boolean): String? =
        (context.getSystemService(Context.STORAGE_SERVICE) as StorageManager).storageVolumes
            .firstOrNull { it.isRemovable == removable }?.directory?.path

    fun saveBitmap(bitmap: Bitmap, path: String) {
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    fun copyFile(src: String, dest: String) = StorageHelper.copyFile(File(src), File(dest))

    fun deleteFile(file: File) = file.deleteRecursively()
}

object PrefsHelper {
    lateinit var preferences: SharedPreferences

    fun initPreferences(context: Context, name: String, mode: Int) {
        preferences = context.getSharedPreferences(name, mode)
    }
}

object TimeFormatter {
    /** Seconds since the epoch as local date and time. */
    fun formatTimestamp(seconds: Long) = Date(seconds * 1000).stringFormat("yyyy-MM-dd HH:mm:ss")
}
