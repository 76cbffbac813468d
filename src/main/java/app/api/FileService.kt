/*
 * Declares one interface that gathers file scanning, scan state, attachment handling and image
 * loading behind a single service type. Many members are default methods that only forward to
 * another member under a second name, so an implementation supplies the abstract member and the
 * alias behaves the same way. Scan lists go in through setScanFiles or saveExportFiles and come
 * out through getScanFiles or scannedFiles. Image loading splits into img overloads keyed by a
 * resource id or a nullable url, with blurImg and faceImg as separate entry points.
 */
package app.api

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.load.Transformation

import com.bralarex.zhuoshixiong.bo.AnnexRestoreRecord
import com.bralarex.zhuoshixiong.bo.AnnexType
import com.bralarex.zhuoshixiong.bo.ChatAttachment
import com.bralarex.zhuoshixiong.bo.FileScanResult
import com.bralarex.zhuoshixiong.bo.FileScanTask
import com.bralarex.zhuoshixiong.bo.PhotoType
import com.bralarex.zhuoshixiong.bo.PictureOrderTye
import com.bralarex.zhuoshixiong.bo.ScanFile
import com.bralarex.zhuoshixiong.bo.ScanFileLighter
import com.bralarex.zhuoshixiong.bo.ScanPath
import com.bralarex.zhuoshixiong.bo.ScanRecord
import com.bralarex.zhuoshixiong.bo.SubScanPath

import app.auth.prompt.FilterCondition

import java.io.File

/**
 * 综合文件服务（文件扫描/附件/图片加载）。
 */
interface FileService {

    // ---- 通用文件扫描 ----

    /**
     * 扫描文件。
     *
     * @param context Android 上下文
     * @param task 扫描任务，可为 null
     * @param onProgress 进度回调 (路径描述, 进度)
     * @return 扫描结果
     */
    fun scanFiles(
        context: Context,
        task: FileScanTask?,
        onProgress: (String, Double) -> Unit
    ): FileScanResult

    // ---- 扫描状态 ----

    /** Hands over the list stored by [setScanFiles] once; later reads are empty until the next. */
    fun getScanFiles(): List<ScanFile>
    /**
     * Each read of this property calls getScanFiles, so reading it has the same effect on the
     * stored list as that call.
     */
    val scannedFiles: List<ScanFile> get() = getScanFiles()

    fun isScanning(): Boolean
    /**
     * Forwards the nullable flag unchanged, so a null here reaches setScanningState as null.
     */
    fun updateScanningState(scanning: Boolean?) = setScanningState(scanning)
    fun setScanningState(scanning: Boolean?)

    /**
     * 获取可用的照片类型列表（用于筛选）。
     */
    fun getPhotoTypes(): ArrayList<PhotoType>

    /**
     * 设置照片类型列表。
     */
    fun setPhotoTypes(types: ArrayList<PhotoType>)

    /**
     * false 暂停扫描，true 继续扫描。
     */
    fun setResumed(resumed: Boolean)

    /**
     * 根据条件过滤扫描文件。
     */
    fun filterScanFiles(
        files: ArrayList<ScanFile>,
        path: FilterCondition<ScanPath>,
        subPath: SubScanPath,
        timeCondition: FilterCondition<PictureOrderTye>,
        sizeCondition: FilterCondition<PictureOrderTye>
    ): ArrayList<ScanFile>

    /**
     * 启动扫描。
     */
    fun startScan(
        task: FileScanTask,
        action: (path: ScanPath, file: File?, isRecovered: Boolean, percent: Double) -> Unit,
        pathUpdateListener: (path: String) -> Unit
    )

    fun getRecordFiles(record: ScanRecord): List<ScanFile>
    fun lock()

    // ---- 附件 ----

    fun findAnnexFile(suffixPath: String, create: Boolean): File?
    fun makePath(path: String, create: Boolean) = findAnnexFile(path, create)
    fun buildTargetFile(path: String, degree: Int): File
    /**
     * exportAttachment forwards all three arguments unchanged, so both names return the same
     * nullable pair and treat a null dir the same way.
     */
    fun saveAttachment(context: Context, attachment: ChatAttachment, dir: File?): Pair<File, String>?
    fun exportAttachment(context: Context, attachment: ChatAttachment, dir: File?) = saveAttachment(context, attachment, dir)
    /**
     * checkSpace only forwards to this method, so its result is this same nullable pair of strings
     * rather than a separate space figure.
     */
    fun packAttachments(attachments: List<ChatAttachment>): Pair<String, String>?
    fun checkSpace(attachments: List<ChatAttachment>) = packAttachments(attachments)
    /**
     * Takes the same type and file pair as hasAnnexSignature; each returns its own Boolean and
     * neither calls the other here.
     */
    fun hasAnnexExtension(type: AnnexType, file: File): Boolean
    fun hasAnnexSignature(type: AnnexType, file: File): Boolean
    fun getRestoreRecords(): List<AnnexRestoreRecord>
    fun saveRestoreRecords(records: List<AnnexRestoreRecord>)
    fun setScanFiles(files: List<ScanFile>)
    /**
     * saveExportFiles is the same call as setScanFiles with the same list, so export lists and
     * scan lists share one setter.
     */
    fun saveExportFiles(files: List<ScanFile>) = setScanFiles(files)
    fun getRotationDegree(path: String): Int
    fun encodeScanFiles(files: List<ScanFileLighter>): String

    // ---- 图片加载 ----

    fun <T> cancel(context: T, imageView: ImageView? = null)
    /**
     * Kotlin overrides inherit these defaults and cannot redeclare them. Calls through this
     * interface therefore get no placeholder or error image, no transform and isThumbnail false
     * unless the caller sets them.
     */
    fun <T> img(context: T, imageView: ImageView, resId: Int, placeHolderResId: Int? = null, errorResId: Int? = null,
                transform: Transformation<Bitmap>? = null,
                isThumbnail: Boolean? = false,
                callback: ((T, ImageView, Bitmap) -> Unit)? = null)

    /**
     * A null url still selects this overload, because the resId overload takes a non-null Int.
     */
    fun <T> img(context: T, imageView: ImageView, url: String?, placeHolderResId: Int? = null, errorResId: Int? = null,
                transform: Transformation<Bitmap>? = null,
                isThumbnail: Boolean? = false,
                callback: ((T, ImageView, Bitmap) -> Unit)? = null)

    /**
     * width and height default to null, so a caller that omits them leaves the size up to the
     * implementation.
     */
    fun <T> blurImg(context: T, imageView: ImageView, url: String?, width: Int? = null, height: Int? = null)
    /**
     * Passes no size, so blurImg receives null width and null height.
     */
    fun <T> loadPreview(context: T, imageView: ImageView, url: String?) = blurImg(context, imageView, url)

    /**
     * Unlike img, errorResId has no default here, so every caller must name an error image.
     */
    fun <T> faceImg(context: T, imageView: ImageView, url: String?, errorResId: Int, placeHolderResId: Int? = null)

    // img under the names the screens call it by: placeholder and error image, then thumbnail size.
    fun <T> loadImg(context: T, imageView: ImageView, url: String?, placeHolderResId: Int? = null, errorResId: Int? = null,
                    transform: Transformation<Bitmap>? = null, isThumbnail: Boolean? = false,
                    callback: ((T, ImageView, Bitmap) -> Unit)? = null) =
        img(context, imageView, url, placeHolderResId, errorResId, transform, isThumbnail, callback)

    /**
     * Same as loadImg but passes no callback, so img runs with its default null callback.
     */
    fun <T> loadImage(context: T, imageView: ImageView, url: String?, placeHolderResId: Int? = null, errorResId: Int? = null,
                      transform: Transformation<Bitmap>? = null, isThumbnail: Boolean? = false) =
        img(context, imageView, url, placeHolderResId, errorResId, transform, isThumbnail)

    /**
     * Calls the resId overload with only a placeholder, so errorResId and transform stay null and
     * isThumbnail stays false.
     */
    fun <T> loadImgRes(context: T, imageView: ImageView, resId: Int, placeHolderResId: Int? = null) =
        img(context, imageView, resId, placeHolderResId)
}
