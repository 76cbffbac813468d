package app.storage

import android.content.Context
import android.os.Environment
import app.util.core.DeviceChecks
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object StorageHelper {

    /**
     * Whether external storage is removable; true when the check is not supported.
     */
    val isRemovableStorage: Boolean
        get() {
            // When removability can't be checked, the storage is treated as removable.
            // getCacheDirectory then requires it to be mounted.
            return if (!DeviceChecks.isExternalStorageSupported) {
                true
            } else Environment.isExternalStorageRemovable()
        }


    /**
     * The external storage root if available, otherwise the app's cache path under /data/data.
     */
    fun getBaseStorageDir(context: Context): File {
        val cachePath: File
        if (DeviceChecks.hasExternalStorage()) {
            cachePath = Environment.getExternalStorageDirectory()
        } else {
            cachePath = File("/data/data/" + context.packageName + "/cache")
        }
        return cachePath
    }

    /** Returns the File for the file cache directory. In case no external storage is available is will return the /cache directory for the app.  */
    fun getCacheDirectory(context: Context): File {
        var cachePath: String? = null
        // Uses the base storage if it is mounted, or if it is built in even when not mounted.
        // Otherwise it uses the app's own cache dir.
        if ((Environment.MEDIA_MOUNTED
                        == Environment.getExternalStorageState() || !isRemovableStorage)
        ) {
            cachePath = getBaseStorageDir(context).path
        } else {
            cachePath = context.getCacheDir().getPath()
        }
        return File(cachePath + File.separator)
    }

    /**
     * Failures are printed, not thrown, so callers can't detect them. Dest may be left partly
     * written.
     */
    fun copyFile(src: File, dest: File): Unit {
        var input: FileInputStream? = null
        var output: FileOutputStream? = null
        try {
            if (!dest.exists()) {
                dest.createNewFile();
            }
            input = FileInputStream(src);
            output = FileOutputStream(dest);
            val buffer = ByteArray(2048)
            var length = input.read(buffer)
            // read returns -1 at end of file. Only length bytes of each chunk are written.
            while (length != -1) {
                output.write(buffer, 0, length);
                length = input.read(buffer)
            }
            output.flush();
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether or not the copy succeeded.
            if (input != null) {
                input!!.close();
            }
            if (output != null) {
                output.close();
            }

        }
    }

}
