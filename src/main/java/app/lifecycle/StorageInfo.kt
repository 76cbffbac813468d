/*
 * Reads StatFs block counts for the data directory and, when it is mounted, for external storage,
 * and turns them into byte totals and text. Construction computes storagePercentage as the used
 * share of internal blocks times 100, and the init block then logs it along with four size
 * strings. Long sizes go through the integer formatSize, which adds thousands commas, while
 * internalTotalSize uses the two-decimal Double version. Each reader catches any exception and
 * falls back to unavailableText, an empty string, 0 or 0f.
 */
package app.lifecycle

import android.os.Environment
import android.os.StatFs
import android.util.Log
import com.bralarex.zhuoshixiong.MyApplication
import java.io.File
import java.text.DecimalFormat

/**
 * Holds the device model and logs storage statistics when created.
 */

data class StorageInfo(val model: String) {
    /**
     * Declared before storagePercentage and init because Kotlin runs initializers in order, and
     * the external readers called from init return this text.
     */
    private val unavailableText = "获取失败"
    /**
     * Fixed at construction from getInternalUsageRatio alone, e.g. a ratio of 0.75 gives 75.0; as
     * a body property it is left out of equals, hashCode and copy.
     */
    var storagePercentage = getInternalAvailableBytes().run {
        getInternalUsageRatio() * 100f
    }

    init {
        Log.i(MyApplication.getTAG(), "storagePercentage:" + storagePercentage)
        Log.i(MyApplication.getTAG(), "Total External Memory size: " + getExternalTotalSize())
        Log.i(MyApplication.getTAG(), "Available External Memory size: " + getExternalAvailableSize())
        Log.i(MyApplication.getTAG(), "Total Internal Memory size: " + internalTotalSize)
        Log.i(MyApplication.getTAG(), "Available Internal Memory size: " + formatSize(getInternalAvailableBytes()))
    }

    /**
     * Only the mounted state counts, and every other state makes both external readers return
     * unavailableText.
     */
    private fun isExternalStorageMounted() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * Returns the size of available external storage in human readable form.
     * It will be in the units of KB, MB or GB.
     *
     * @return The size of available external storage
     */
    private fun getExternalAvailableSize(): String {
        // Returns the same unavailableText for unmounted storage and for a thrown exception, so
        // callers cannot tell the two apart.
        try {
            if (isExternalStorageMounted()) {
                val path = Environment.getExternalStorageDirectory()
                val stat = StatFs(path.getPath())
                val blockSize = stat.getBlockSize().toLong()
                val availableBlocks = stat.getAvailableBlocks().toLong()
                return formatSize(availableBlocks * blockSize)
            }
            return unavailableText
        } catch (e: Exception) {
            return unavailableText
        }

    }

    private fun getInternalAvailableBytes(): Long {
        // Any exception yields 0 bytes, which the init log then formats as "0".
        return try {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.getPath())
            val blockSize = stat.getBlockSize().toLong()
            val availableBlocks = stat.getAvailableBlocks().toLong()
            availableBlocks * blockSize
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Returns the size of total external storage in human readable form.
     * It will be in the units of KB, MB or GB.
     *
     * @return The size of total external storage
     */
    private fun getExternalTotalSize(): String {
        try {
            if (isExternalStorageMounted()) {
                val path = Environment.getExternalStorageDirectory()
                val stat = StatFs(path.getPath())
                val blockSize = stat.getBlockSize().toLong()
                val totalBlocks = stat.getBlockCount().toLong()

                return formatSize(blockSize * totalBlocks)
            }
            return unavailableText
        } catch (e: Exception) {
            return unavailableText
        }

    }

    val internalTotalSize: String
        get() {
            // On failure this yields an empty string, not unavailableText; converting the product
            // to Double selects the two-decimal formatSize overload.
            try {
                val path = Environment.getDataDirectory()
                val stat = StatFs(path.getPath())
                val blockSize = stat.getBlockSize().toLong()
                val totalBlocks = stat.getBlockCount().toLong()
                return formatSize((blockSize * totalBlocks).toDouble())
            } catch (e: Exception) {
                return ""
            }

        }

    /**
     * Uses block counts only, so block size cancels out: with 250 of 1000 blocks available, it
     * returns 1 - 0.25 = 0.75; any exception returns 0f.
     */
    private fun getInternalUsageRatio(): Float {
        val availableBlocks: Long
        val totalBlocks: Int
        try {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.getPath())
            availableBlocks = stat.getAvailableBlocks().toLong()
            totalBlocks = stat.getBlockCount()
        } catch (e: Exception) {
            return 0f
        }
        return 1.0f - availableBlocks.toFloat() / totalBlocks.toLong()

    }

    /**
     * Divides by 1024 at most three times, truncating each time, and stops below 1024 or at GB:
     * 5,368,709,120 becomes 5,242,880, then 5,120, then 5, giving "5GB"; 1,500 bytes gives "1KB".
     */
    fun formatSize(size: Long): String {
        var size = size
        var suffix: String? = null

        if (size >= 1024) {
            suffix = "KB"
            size /= 1024
            if (size >= 1024) {
                suffix = "MB"
                size /= 1024
                if (size >= 1024) {
                    suffix = "GB"
                    size /= 1024
                }
            }
        }

        val resultBuffer = StringBuilder(java.lang.Long.toString(size))

        // Inserts a comma every three digits from the right: 1023 bytes, below 1024 and so without
        // a suffix, becomes "1,023"; only the GB level can exceed four digits.
        var commaOffset = resultBuffer.length - 3
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',')
            commaOffset -= 3
        }

        if (suffix != null)
            resultBuffer.append(suffix)
        return resultBuffer.toString()
    }


    /**
     * Scales like the Long overload without truncating, then keeps two decimals: 1536.0 becomes
     * 1.5 and then "1.50KB"; DecimalFormat follows the default locale's decimal separator.
     */
    fun formatSize(size: Double): String {

        var size = size
        var suffix: String? = null
        if (size >= 1024) {
            suffix = "KB"
            size /= 1024
            if (size >= 1024) {
                suffix = "MB"
                size /= 1024
                if (size >= 1024) {
                    suffix = "GB"
                    size /= 1024
                }
            }
        }
        val dcf = DecimalFormat(".00")
        val resultBuffer = StringBuilder(dcf.format(size))

        if (suffix != null)
            resultBuffer.append(suffix)
        return resultBuffer.toString()
    }

    /**
     * Replaces the generated data-class toString and shows only model, under a different class
     * name.
     */
    override fun toString(): String = "MobilePhoneInfo(model=$model)"
}
