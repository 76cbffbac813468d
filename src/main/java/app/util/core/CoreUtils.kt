package app.util.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import java.util.Random

object ReflectUtils {
    fun createInstance(clazz: Class<*>): Any = clazz.getDeclaredConstructor().newInstance()
}

object InstanceUtils {
    /** Null when the class has no usable no-arg constructor. */
    fun <T> newInstance(clazz: Class<T>): T? = try {
        clazz.getDeclaredConstructor().newInstance()
    } catch (e: Exception) {
        null
    }
}

object DeviceChecks {
    /** Environment.isExternalStorageRemovable exists from API 9. */
    val isExternalStorageSupported get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD

    fun hasExternalStorage() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}

object PermissionSettings {
    /** Opens the system settings page of this app, where permissions can be granted. */
    fun openAppSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
    }
}

fun withRandom(block: (Random) -> Unit) = block(Random())
