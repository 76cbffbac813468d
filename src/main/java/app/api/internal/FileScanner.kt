/*
 * Implements FileService: it walks external storage for files that registered handlers recognise,
 * exports chat attachments, loads images through Glide and filters scan results. startScan runs
 * the walk on the calling thread through scanDir. Meanwhile a helper thread adds up the sizes of
 * the priority paths and publishes the sum in scannedSize, which scanDir takes over as the
 * progress total. The flags isScanning and scanReady and the monitor lockObject are shared with
 * the controlling thread: setScanningState stops a walk, setResumed pauses or resumes it, and
 * lock() is where the walker blocks while paused. scanFiles is a separate path that lists images
 * from MediaStore rather than walking directories.
 */
package app.api.internal

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.widget.ImageView

import app.api.FileService
import app.auth.prompt.FilterCondition
import app.cache.ImageFileHandler
import app.storage.size as calculateSize
import app.storage.foreach as forEachFile
import app.storage.formatSize
import app.ui.util.ActivityRefs
import app.ui.util.ActivityRouter
import app.ui.util.stringFormat as formatDate
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleCropTransform
import app.util.FileUtils

import com.bralarex.zhuoshixiong.AunBoxNativeEngine
import com.bralarex.zhuoshixiong.bo.AnnexRestoreRecord
import com.bralarex.zhuoshixiong.bo.AnnexType
import com.bralarex.zhuoshixiong.bo.ChatAttachment
import com.bralarex.zhuoshixiong.bo.FileScanResult
import com.bralarex.zhuoshixiong.bo.FileScanTask
import com.bralarex.zhuoshixiong.bo.MsgType
import com.bralarex.zhuoshixiong.bo.PhotoType
import com.bralarex.zhuoshixiong.bo.PicScaningProgress
import com.bralarex.zhuoshixiong.bo.PictureOrderTye
import com.bralarex.zhuoshixiong.bo.ScanFile
import com.bralarex.zhuoshixiong.bo.ScanFileLighter
import com.bralarex.zhuoshixiong.bo.ScanPath
import com.bralarex.zhuoshixiong.bo.ScanRecord
import com.bralarex.zhuoshixiong.bo.SubScanPath
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import kotlin.concurrent.thread

class FileScanner: FileService {
    private val ownerRef = WeakReference<Any>(null)
    private val pendingItems = ArrayList<Any>()
    private val isPaused = AtomicBoolean(false)
    private val isStopped = AtomicBoolean(false)

    private var firstLoad = true
    private var scanFiles: List<ScanFile> = mutableListOf()
    private var annexRecords: List<AnnexRestoreRecord> = mutableListOf()
    /**
     * Monitor shared by lock(), setResumed() and setScanningState(). A waiter and its notifier
     * must use the same instance, so it is only swapped at the start of startScan, before the walk
     * begins.
     */
    private var lockObject = Object()

    /**
     * isScanning means the walk may continue. scanReady false means it is paused. Both are atomics
     * because they are written from the controller thread and read inside the walk.
     */
    private val isScanning = AtomicBoolean(false)
    private val scanReady = AtomicBoolean(false)
    /**
     * True only while a scan is running and not paused by setResumed(false).
     */
    override fun isScanning(): Boolean = isScanning.get() && scanReady.get()

    private var photoTypes = arrayListOf<PhotoType>()
    override fun getPhotoTypes(): ArrayList<PhotoType> = photoTypes

    /**
     * Hands the list over once: the next call returns an empty list until setScanFiles stores a
     * new one.
     */
    override fun getScanFiles(): List<ScanFile>
        = scanFiles.also {
            scanFiles = mutableListOf()
        }

    /**
     * Same one-time hand-over as getScanFiles, for the list stored by saveRestoreRecords.
     */
    override fun getRestoreRecords(): List<AnnexRestoreRecord>
        = annexRecords.also {
            annexRecords = mutableListOf()
        }

    /**
     * A null argument toggles the current state, so setScanningState(null) during a scan stops it.
     */
    override fun setScanningState(b: Boolean?) {
        isScanning.set(b ?: (!isScanning.get()))
        // A stop also wakes a scan paused in lock(), so that it can end.
        if (!isScanning.get()) synchronized(lockObject) {
            lockObject.notify()
        }
    }

    override fun setPhotoTypes(value: ArrayList<PhotoType>) {
        photoTypes = value
    }

    override fun setScanFiles(value: List<ScanFile>) {
        scanFiles = value
    }

    override fun saveRestoreRecords(value: List<AnnexRestoreRecord>) {
        annexRecords = value
    }

    /**
     * Reads the first readHeaderLength bytes and renders them as an uppercase hex string of two
     * characters per byte. It reports true when that string starts with any of type.signHeaders,
     * compared case-insensitively. Missing, empty or non-regular files, and types without headers,
     * return false before the file is opened. Any exception while reading also yields false.
     */
    override fun hasAnnexSignature(type: AnnexType, file: File): Boolean {
        if (!file.isFile || !file.exists() || file.length() <= 0) return false
        if (type.signHeaders.isEmpty()) return false
        var inputStream: FileInputStream? = null
        var isAnnex = false
        try {
            inputStream = FileInputStream(file)
            // A file shorter than readHeaderLength leaves the tail of b at zero, and those bytes
            // appear as "00" pairs in the hex string.
            val b = ByteArray(type.readHeaderLength)
            inputStream.read(b, 0, b.size)
            val buffer = StringBuffer()
            for (value in b) {
                // Bytes are signed, so negative values widen to eight hex digits. Example: -1
                // gives "FFFFFFFF", of which the last two characters "FF" are kept. 5 gives "5",
                // which is padded to "05". 74 gives "4A".
                var hex = Integer.toHexString(value.toInt())
                hex = hex.uppercase()
                if (hex.length == 1) {
                    hex = "0$hex"
                    buffer.append(hex)
                } else if (hex.length == 2) {
                    buffer.append(hex)
                } else if (hex.length > 2)
                    buffer.append(hex.substring(hex.length - 2))
            }
            var sign: String? = null
            for (header in type.signHeaders) {
                // Only the first matching header is recorded, but any match is enough to return
                // true.
                if (buffer.toString().startsWith(header, true)) {
                    sign = header
                    break
                }
            }
            if (sign != null)
                isAnnex = true

        } catch (e: java.lang.Exception) {
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
            }
        }
        return isAnnex
    }

    /**
     * Checks the file name against the extension list for the given type only. The "other" list is
     * built but never used in the decision.
     */
    override fun hasAnnexExtension(type: AnnexType, file: File): Boolean {
        var targetList = listOf<String>()
        val other = mutableListOf<String>()
        val picList = arrayListOf(".jpg", ".png", ".gif", ".tif", ".bmp", ".PCX", ".TIFF", ".ICO", ".CUR", ".IFF", ".ANI", ".heic", ".heif")
        val videoList = arrayListOf(".mp4", ".avi", ".wmv", ".flv", ".f4v", ".rmvb", ".rm", ".mkv")
        val fileList = arrayListOf(".doc", ".docx", ".dotx", ".dotm",
            ".txt", ".xls", ".xlsx", ".xlsm", ".xlstx", ".xlstm", ".xlsb", ".xlam", ".ppt", ".pptx", ".pptm", ".ppsx", ".potx", ".potm", ".ppam", ".vod",
            ".apk", ".rar", ".zip", ".tar", ".pdf")
        val audioList = arrayListOf(".mp3", ".wav", ".amr", ".slk", ".m4a")
        // A type that is not one of the four listed gets position -1. No list is then chosen,
        // targetList stays empty, and the method returns false.
        val position = arrayOf(AnnexType.PHOTO, AnnexType.VIDEO, AnnexType.ATTCHMENT, AnnexType.AUDIO).indexOf(type)
        val allList = arrayOf(picList, videoList, fileList, audioList)
        allList.forEachIndexed { index, mutableList ->
            if (index == position)
                targetList = mutableList
            else other.addAll(mutableList)
        }
        // The existence and size checks come after the lists are built. A missing or empty file is
        // rejected whatever its name.
        if (!file.isFile || !file.exists() || file.length() <= 0) return false
        val filePath = file.absolutePath
        if (targetList.isNotEmpty()) {
            // Matching is a case-insensitive suffix test on the absolute path. Example:
            // "a/IMG.JPG" matches ".jpg", but "a/img.jpeg" matches nothing in the photo list.
            return targetList.find {
                filePath.endsWith(it, true)
            } != null
        } else {
            return false
        }
    }

    /**
     * Resolves suffixPath against the external storage root and returns null only for an empty
     * suffix. With create set, mkdirs turns the whole path, including its last segment, into a
     * directory. Without create, the File is returned even if nothing exists there.
     */
    override fun findAnnexFile(suffixPath: String, create: Boolean): File? {
        if (ActivityRefs.isEmptyText(suffixPath)) return null
        val file = File(Environment.getExternalStorageDirectory().path + File.separator + suffixPath)
        if (create && !file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Returns null when there is room to copy the attachments. Otherwise it returns the formatted
     * total attachment size paired with the formatted free space on the data partition. Each
     * truePath is measured with the storage size helper.
     */
    override fun packAttachments(atts: List<ChatAttachment>): Pair<String, String>? {
        var size = 0L
        atts.forEach {
            val path = it.truePath
            size += calculateSize(File(path))
        }
        var freeSpace = 0L
        try {
            // If StatFs fails, freeSpace stays 0, and the comparison below then always reports too
            // little space.
            val stat = StatFs(Environment.getDataDirectory().path)
            val blockSize = stat.blockSize.toLong()
            val availableBlocks = stat.availableBlocks.toLong()
            freeSpace = availableBlocks * blockSize
        } catch (e: Exception) {
        }
        // not enough free space for the attachments plus a 20% margin
        if (freeSpace <= size * 1.2f) {
            // Example: 100 MB of attachments with 110 MB free gives 110 <= 120, so the pair is
            // returned. With 130 MB free, null is returned.
            return formatSize(size) to formatSize(freeSpace)
        }
        return null
    }

    /**
     * When annexDegree is non-zero and the image decodes, it returns a new rotated JPEG in the
     * app's files directory. Otherwise it returns a File for the original path unchanged, and that
     * includes the case where decoding fails.
     */
    override fun buildTargetFile(path: String, annexDegree: Int): File {
        var scaleBitmap = BitmapFactory.decodeFile(path)
        var file: File? = null
        if (annexDegree != 0 && scaleBitmap != null) {
            //旋转照片
            val m = Matrix()
            m.postRotate(annexDegree.toFloat())
            scaleBitmap = Bitmap.createBitmap(scaleBitmap!!, 0, 0, scaleBitmap!!.width,
                scaleBitmap!!.height, m, true);
            // The file is named by the current time in milliseconds, so calls in the same
            // millisecond would share a name.
            val destPath = ActivityRouter.kApplication(this).filesDir.absolutePath + "/${System.currentTimeMillis()}.jpg"
            FileUtils.saveBitmap(scaleBitmap, destPath)
            scaleBitmap!!.recycle()
            file = File(destPath)
        } else {
            file = File(path)
        }
        return file
    }

    /**
     * Turns the EXIF orientation tag into a clockwise rotation in degrees, for use as
     * buildTargetFile's annexDegree. An unreadable file gives 0.
     */
    override fun getRotationDegree(picPath: String): Int {
        val exif = try {
            ExifInterface(picPath)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        if (exif != null) {
            //读取图片中相机方向信息
            val ori = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            // Only the three pure rotations are mapped. Mirrored orientations and
            // ORIENTATION_NORMAL all give 0.
            val degree = if (ori == ExifInterface.ORIENTATION_ROTATE_90) {
                90
            } else if (ori == ExifInterface.ORIENTATION_ROTATE_180) {
                180
            } else if (ori == ExifInterface.ORIENTATION_ROTATE_270) {
                270
            } else {
                0
            }
            return degree
        } else {
            return 0
        }
    }

    fun buildResourceUri(context: Context, resourceId: Int): String {
        val uri = Uri.parse("android.resource://${context.packageName}/$resourceId")
        return uri.toString()
    }

    /**
     * Loads a URL or file path. A null isThumbnail counts as false, and isVideo is always false on
     * this route.
     */
    override fun <T> img(view: T, targetView: ImageView, pic: String?, placeHolderResId: Int?,
                             errorResId: Int?, customBitmapTransformation: Transformation<Bitmap>?,
                             isThumbnail: Boolean?, onLoad: ((T, ImageView, Bitmap)
                                            -> Unit)?) {
        doLoadImg(view, targetView, pic, placeHolderResId, errorResId,
            customBitmapTransformation, false, isThumbnail?: false, onLoad)
    }

    /**
     * Loads a drawable resource by converting its id to a resource URI first, then following the
     * same path as the string overload.
     */
    override fun <T> img(view: T, targetView: ImageView, picResId: Int, placeHolderResId: Int?,
                                errorResId: Int?, customBitmapTransformation: Transformation<Bitmap>?,
                                isThumbnail: Boolean?, onLoad: ((T, ImageView, Bitmap)
                                            -> Unit)?) {
        doLoadImg(view, targetView, buildResourceUri(ActivityRouter.kApplication(this), picResId),
            placeHolderResId, errorResId, customBitmapTransformation, false,
            isThumbnail?: false, onLoad)
    }

    /**
     * Builds Glide RequestOptions from the optional arguments, picks the load source from the form
     * of pic, and delivers a Bitmap either straight into imageView or to onLoad. An empty or null
     * pic skips Glide and shows the error image, if there is one.
     */
    fun <T> doLoadImg(view: T, imageView: ImageView, pic: String?, placeHolderResId: Int? = null,
                              errorResId: Int? = null, customBitmapTransformation: Transformation<Bitmap>? = null,
                              isVideo: Boolean = false, isThumbnail: Boolean = false, onLoad: ((T, ImageView, Bitmap)
                                            -> Unit)? = null) {
        // The placeholder doubles as the error image when no errorResId is given.
        val error = errorResId?: placeHolderResId
        if (pic != null && !ActivityRefs.isEmptyText(pic)) {
            if (firstLoad) {
                firstLoad = false
            }
            if (placeHolderResId != null) {
                imageView.setImageResource(placeHolderResId)
            }
            var options = RequestOptions()
            if (placeHolderResId != null) {
                options = options.placeholder(placeHolderResId)
            }
            if (error != null) {
                options = options.error(error)
            }
            if (customBitmapTransformation != null) {
                options = options.transform(customBitmapTransformation)
            }
            // No caller in this class passes isVideo = true. When it is set, a frame from the
            // video is decoded instead of the whole file.
            if (isVideo) {
                options = options.frame(1)
                    .set(VideoDecoder.FRAME_OPTION, 3)
            }
            if (isThumbnail) {
                // Caps decoding at 200×200 pixels, so thumbnails in lists do not decode full-size
                // bitmaps.
                options = options.override(200, 200)
            }
            val builder = Glide.with(ActivityRouter.kApplication(this)).asBitmap()
                .apply(options)
            var call: RequestBuilder<Bitmap>
            if (pic.indexOf("http://", 0, true) != -1 ||
                pic.indexOf("https://", 0, true) != -1) {
                call = builder.load(pic)
            } else if (pic.indexOf("android.resource://", 0, true) != -1) {
                call = builder.load(Uri.parse(pic))
            } else {
                call = builder.load(File(pic))
            }
            val viewRef = ActivityRefs.weakSelf(view)
            try {
                // With a callback, the bitmap goes to ImageLoadTarget together with weak
                // references to the caller and the ImageView, so the request does not keep them
                // alive.
                if (onLoad == null) {
                    call.into(imageView)
                } else {
                    val target = ImageLoadTarget(viewRef, ActivityRefs.weakSelf(imageView), onLoad)
                    call.into(target)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // If building the custom target fails, the image is still loaded straight into the
                // view, and onLoad is not called.
                call.into(imageView)
            }
        } else {
            // Null or empty pic: only the error or placeholder resource is shown.
            if (error != null) {
                imageView.setImageResource(error)
            }
        }
    }

    /**
     * Loads an avatar-style image cropped to a circle. errorResId is required here, so a failed or
     * empty load always shows something.
     */
    override fun <T> faceImg(view: T, targetView: ImageView, pic: String?, errorResId: Int, placeHolderResId: Int?) {
        doLoadImg(view, targetView, pic, placeHolderResId, errorResId, CircleCropTransform(), false, false)
    }

    override fun <T> blurImg(view: T, targetView: ImageView, imagePath: String?, blurSize: Int?, sampling: Int?) {
    }

    /**
     * Clears the request on the given view, then empties Glide's whole memory cache. The cache is
     * cleared even when imageView is null, and it affects every image, not only this one.
     */
    override fun <T> cancel(view: T, imageView: ImageView?) {
        if (imageView != null)
            Glide.with(ActivityRouter.kApplication(this)).clear(imageView)
        Glide.get(ActivityRouter.kApplication(this)).clearMemory()
    }

    /**
     * Blocks the calling thread until every path in task.scanPath has been walked or the scan is
     * stopped. setResumed and setScanningState must therefore be called from another thread. Found
     * files arrive through process, and every visited path arrives through pathProcess.
     */
    override fun startScan(task: FileScanTask, process: (ScanPath, File?, Boolean, Double)
        -> Unit, pathProcess: (String) -> Unit) {
        isScanning.set(true)
        scanReady.set(true)
        scannedSize.set(0)
        // A fresh monitor for each scan; lock() and setResumed() synchronise on whichever
        // object is current.
        lockObject  = Object()
        val scanPaths = mutableListOf<ScanPath>()
        // The size estimate covers majorPath alone when it is set, otherwise all of priorityPaths.
        // These lists can differ from task.scanPath, which is what the walk below visits.
        if (task.majorPath != null) {
            scanPaths.add(task.majorPath!!)
        } else
            scanPaths.addAll(task.priorityPaths)
        val priority = Thread.currentThread().priority
        // Sums the sizes on a separate thread so the walk can start at once. scanDir applies the
        // sum as soon as it becomes non-zero.
        thread {
            try {
                Thread.currentThread().priority = priority + 1
            } catch (e: Exception) {
            }
            var bytes = 0L
            scanPaths.forEach {
                bytes += calcDirSize(it.suffix, task.unScanPaths.map { it.suffix })
            }
            scannedSize.set(bytes)
        }
        // The starting total comes from the data partition's used block count times 1024. It only
        // serves until the helper thread's sum replaces it.
        val scanningProgress = PicScaningProgress(300)
        val stat = StatFs(Environment.getDataDirectory().path)
        val availableBlocks = stat.availableBlocks.toLong()
        val blockCount = stat.blockCount.toLong()
        val totalSize = blockCount.minus(availableBlocks) * 1024
        scanningProgress.totalSize = totalSize
        // Handlers are sorted by descending priority, so scanDir tries the highest-priority
        // handler first.
        val sortMatcher = task.matcher.sortedWith(Comparator { a, b ->
            compareValues(b.priority(), a.priority())
        })
        for (scanPath in task.scanPath) {
            // A stop requested between top-level paths returns here, without resetting the flags
            // below.
            if (!isScanning.get())
                return
            scanningProgress.scanTaskPath = scanPath
            val annexDir = File("${Environment.getExternalStorageDirectory().path}/${scanPath.suffix}")
            if (annexDir.exists() && annexDir.isDirectory) {
                scanDir(annexDir, scanningProgress, task, sortMatcher, process, pathProcess)
            }
        }
        // Reached only when every path finished, so a later isScanning() reports false.
        isScanning.set(false)
        scanReady.set(false)
    }

    /**
     * Hand-off slot between the size thread and scanDir. Zero means there is no new total to
     * apply.
     */
    private val scannedSize = AtomicLong(0)
    /**
     * Walks one directory depth-first. Directories already covered by scanningProgress.hasScanPath
     * and those under task.unScanPaths are skipped. Each non-empty file is offered to the sorted
     * handlers, and subdirectories are walked recursively with no depth limit.
     */
    fun scanDir(dir: File, scanningProgress: PicScaningProgress, task: FileScanTask,
                        sortMatcher: List<ImageFileHandler>,
                         process: (ScanPath, File?, Boolean, Double) -> Unit,
                         pathProcess: (String) -> Unit) {
        // The exclusions are case-insensitive prefix tests on the path relative to the storage
        // root. Example: an unScanPath suffix "abc/d" also excludes "abc/de/x".
        val relativePath = dir.path.replace("${Environment.getExternalStorageDirectory().path}/", "", true)
        //剔除已扫描分类和不需要扫描的路径
        if (scanningProgress.hasScanPath.find {
                relativePath.startsWith(it.suffix, true)
            } != null)
            return
        if (task.unScanPaths.find {
                relativePath.startsWith(it.suffix, true)
            } != null)
            return
        // listFiles returns null for unreadable directories, and then nothing is visited.
        val files = dir.listFiles()
        files?.forEach { file ->
            //因为总大小计算和计数扫描是两个线程
            //可能出现计数线程已开始扫描而计数线程还没计算完
            //所以只需要在每次循环的时候更新总大小即可
            if (scannedSize.get() > 0) {
                // Reset to 0 after being copied, so the total from the size thread is applied only
                // once.
                scanningProgress.totalSize = scannedSize.get()
                scannedSize.set(0)
            }
            // forEach is inline, so this return leaves scanDir itself. Each enclosing call then
            // sees the same flag at its next entry and returns too.
            if (!isScanning.get())
                return
            // Blocks here while paused. Checking for a stop before pausing means a stopped scan
            // never waits.
            lock()
            // Entries whose length is 0 are neither reported nor entered. This includes
            // directories that the file system reports with length 0.
            if (file != null && file.length() != 0L) {
                scanningProgress.scanFile(file)
                scanningProgress.needFeedBack {
                    process(scanningProgress.scanTaskPath, null,
                        false, scanningProgress.progress())
                }
                // Called for every non-empty entry, files and directories alike, before any
                // handler runs.
                pathProcess.invoke(file.absolutePath)
                // Only the first handler whose canHandle is true processes the file; break stops
                // the rest from seeing it. Each result passed back through handle's callback is
                // reported separately.
                if (file.isFile && file.length() > 0 && task.matcher.size > 0) {
                    val size = sortMatcher.size
                    for (i in 0 until size) {
                        val fileHandler = sortMatcher[i]
                        val canHandle = fileHandler.canHandle(file)
                        if (canHandle) {
                            fileHandler.handle(file) { img ->
                                var isRecovered = false
                                // A result counts as recovered when some record has the same
                                // origin path and that record's target file still exists.
                                task.records.forEach {
                                    if (it.orginPath == img.absolutePath) {
                                        if (File(it.targetPath).exists())
                                            isRecovered = true
                                    }
                                }
                                process(scanningProgress.scanTaskPath, img, isRecovered,
                                    scanningProgress.progress())
                            }
                            break
                        }
                    }
                } else if (file.isDirectory && file.length() > 0) {
                    // The recursion shares the same scanningProgress and task, so exclusions and
                    // progress carry across levels.
                    scanDir(file, scanningProgress, task, sortMatcher, process, pathProcess)
                }
            }
        }
    }

    /**
     * Adds up the lengths of the files the storage foreach helper yields under suffix, skipping
     * any whose path starts with an excluded suffix, compared case-insensitively. An exception
     * ends the walk and returns the partial sum.
     */
    fun calcDirSize(suffix: String, exclude: List<String>): Long {
        var totalSize = 0L
        val dir = File("${Environment.getExternalStorageDirectory().path}/$suffix")
        val excludeList = exclude.map { "${Environment.getExternalStorageDirectory().path}/$it" }
        try {
            dir.forEachFile {
                if (excludeList.isEmpty())
                    totalSize += it.length()
                else {
                    val find = excludeList.find {e ->
                        it.absolutePath.startsWith(e, true)
                    }
                    if (find == null)
                        totalSize += it.length()
                }
            }
        } catch (e: Exception) {}
        return totalSize
    }

    /**
     * Returns at once when not paused or when the scan is stopped; otherwise waits for
     * setResumed(true) or setScanningState(false). notify() wakes a single waiter, so only one
     * thread should block here at a time.
     */
    override fun lock() {
        synchronized(lockObject) {
            if (scanReady.get() || !isScanning.get()) return
            lockObject.wait()
        }
    }

    /**
     * setResumed(false) only clears the flag, and the walker pauses at its next lock().
     * setResumed(true) sets the flag before notifying, so the woken walker sees itself resumed.
     */
    override fun setResumed(value: Boolean) {
        scanReady.set(value)
        if (scanReady.get()) {
            try {
                synchronized(lockObject) {
                    lockObject.notify()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Copies or converts one attachment into destPath, or into a dated export folder, and asks the
     * media scanner to index the result. It returns the folder and the new file name, or null on
     * failure. Names are based on the current time in milliseconds, so repeated saves do not
     * overwrite each other.
     */
    override fun saveAttachment(context: Context, attachment: ChatAttachment, destPath: File?)
        : Pair<File, String>? {
        val type = attachment.type
        if (destPath != null && !destPath.exists())
            destPath.mkdirs()
        // A given destPath is created first. Otherwise buildExportDir creates the default folder,
        // even when the source later turns out to be missing.
        val exportDir = destPath?: buildExportDir(type)
        val file = File(attachment.truePath)
        var bitmap: Bitmap? = null
        // Photos are decoded and re-encoded as JPEG at quality 100 instead of being copied byte
        // for byte, so the output is always a .jpg whatever the source format.
        if (type == MsgType.PHOTO) {
            //拷贝到相册的文件夹下
            val fileName = "${System.currentTimeMillis()}.jpg"
            val imgFile = File(exportDir, fileName)
            if (!file.exists()) {
                return null
            }
            if (imgFile.exists())
                imgFile.delete()
            var fis: FileInputStream? = null
            var fos: FileOutputStream? = null
            try {
                fis = FileInputStream(file)
                val opts = BitmapFactory.Options()
                // A sample size of 1 decodes at full resolution, so a very large image needs its
                // whole bitmap in memory.
                opts.inSampleSize = 1
                // A source that does not decode is a failed save, and no file is written.
                bitmap = BitmapFactory.decodeStream(fis, null, opts) ?: return null
                fos = FileOutputStream(imgFile)
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + imgFile.path)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            } finally {
                try {
                    fis?.close()
                } catch (e: Exception) {
                }
                try {
                    fos?.close()
                } catch (e: Exception) {
                }
                bitmap?.recycle()
            }
            return exportDir to fileName
        } else if (type == MsgType.VIDEO) {
            // Videos and generic files keep their original name behind a millisecond prefix, for
            // example "<millis>_clip.mp4".
            val target = File(exportDir, "${System.currentTimeMillis()}_${attachment.name}")
            try {
                FileUtils.copyFile(file.absolutePath, target.absolutePath)
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + target.path)
                    )
                )
                return exportDir to target.name
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        } else if (type == MsgType.VOICE) {
            // Voice files ending in lowercase ".amr" or ".slk" go through decodeVoice and are
            // saved as .wav. Other voice files are copied with their own extension, for example
            // "a.m4a" becomes "<millis>.m4a".
            val fileName: String
            val audioFile: File?
            if (file.path.endsWith(".amr") || file.path.endsWith(".slk")) {
                audioFile = decodeVoice(file.path)
                fileName = "${System.currentTimeMillis()}.wav"
            } else {
                audioFile = File(file.path)
                fileName = "${System.currentTimeMillis()}.${file.path.substringAfterLast(".")}"
            }
            if (audioFile == null) return null
            try {
                val target = File(exportDir, fileName)
                FileUtils.copyFile(audioFile.absolutePath, target.absolutePath)
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + target.path)))
                return exportDir to fileName
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        } else {
            // Covers MsgType.FILE and every other type: a plain copy, and any exception gives
            // null.
            val target = File(exportDir, "${System.currentTimeMillis()}_${attachment.name}")
            try {
                FileUtils.copyFile(file.absolutePath, target.absolutePath)
            } catch (e: Exception) {
                return null
            }
            return exportDir to target.name
        }
    }

    // 解码微信amr语音
    fun decodeVoice(sourcePath: String): File? {
        // Runs the native decoder on sourcePath and writes a .wav into the app's "audio" folder.
        // It returns that file when the decoder returns 0, and null otherwise.
        val entirePathName = "/sdcard/Android/data/${ActivityRouter.kApplication(this).packageName}/files/audio"
        val file = File(entirePathName)
        if (!file.exists()) {
            file.mkdir()
        }
        // The output name comes from the folder's name, not from the source. Every decode
        // therefore writes the same "audio.wav", and each call overwrites the previous output.
        val voiceFileName = file.name
        val nameParts = voiceFileName.split(".")
        val decodeFileName = if (nameParts.isNotEmpty())
            "${nameParts[0]}.wav"
        else
            file.name + ".wav"
        val decodePath = "$entirePathName${File.separator}${decodeFileName}"
        val decodeFile = File(decodePath)
        val result = AunBoxNativeEngine.DecodeWechatVoice(sourcePath, decodePath)
        if (result == 0) {
            return decodeFile
        }
        return null
    }

    /**
     * Photos go to DCIM, with a "Camera" subfolder added for one device brand. Every other type
     * goes to photo-export/<date>/<category>/<time>. Each level is created if it is missing.
     */
    fun buildExportDir(type: MsgType): File {
        val firstPath = Environment.getExternalStorageDirectory().path
        var lastPath = firstPath
        val folders = mutableListOf<String>()
        folders.add("photo-export")
        folders.add(Date().formatDate("yyyy-MM-dd"))
        if (type == MsgType.PHOTO) {
            folders.clear()
            folders.add("DCIM")
            if (Build.BRAND.equals("Xiaomi", true))
                folders.add("Camera")
        } else if (type == MsgType.VIDEO) {
            folders.add("video")
        } else if (type == MsgType.VOICE) {
            folders.add("voice")
        } else if (type == MsgType.FILE) {
            folders.add("attachment")
        } else {
            folders.add("other")
        }
        // The time folder is per second, so exports in different seconds land in separate folders.
        if (type != MsgType.PHOTO)
            folders.add(Date().formatDate("HH时mm分ss秒"))
        folders.forEach {
            lastPath += File.separator + it
            val containPath = File(lastPath)
            if (!containPath.exists())
                containPath.mkdirs()
        }
        return File(lastPath)
    }

    private val records = mutableListOf<ScanRecord>()
    override fun getRecordFiles(record: ScanRecord): List<ScanFile> {
        var lighters: List<ScanFileLighter> = emptyList()
        // Loads the ScanFileLighter list stored under the record's unionKey. A missing or empty
        // key gives an empty list.
        ActivityRefs.withStorage(this) {
            if (record?.unionKey?.isNotEmpty() == true) {
                lighters = getList(record.unionKey, ScanFileLighter::class.java)
            }
        }
        // Entries whose file no longer exists on disk are dropped before being converted back to
        // ScanFile.
        return lighters.filter {
            val targetFile = File(it.filePath)
            if (targetFile.exists()) {
                true
            } else {
                false
            }
        }.map {
            it.map2ScanFile()
        }.mapNotNull {
            it
        }
    }

    /**
     * Stores the list under a new random UUID and returns that key. A key from here, once kept as
     * a record's unionKey, lets getRecordFiles load the list.
     */
    override fun encodeScanFiles(files: List<ScanFileLighter>): String {
        val key = UUID.randomUUID().toString()
        ActivityRefs.withStorage(this){
            putObject(key, files)
        }
        return key
    }

    /**
     * Applies up to four conditions in turn, and a file is kept only if it passes all of them. An
     * unrecognised value in any condition lets everything through. The input list is left
     * unchanged.
     */
    override fun filterScanFiles(files: ArrayList<ScanFile>,
                             currentPathCondition: FilterCondition<ScanPath>,
                             currentSubScanPath: SubScanPath,
                             currentTimeCondition: FilterCondition<PictureOrderTye>,
                             currentSizeCondition: FilterCondition<PictureOrderTye>)
        : ArrayList<ScanFile> {
        val realSelectList = files.filter {
            var isSelected = true
            // SDCARD selects files flagged isFromOTher. Any other path value, including NULL,
            // keeps the file.
            isSelected = when (currentPathCondition.value()) {
                ScanPath.WECHAT -> {
                    it.isFromWX
                }
                ScanPath.QQ -> {
                    it.isFromQQ
                }
                ScanPath.SDCARD -> {
                    it.isFromOTher
                }
                else -> {
                    true
                }
            }
            // The "other" choices are complements. WECHAT_OTHER keeps chat-source files that are
            // in none of the four listed categories. QQ_OTHER excludes both avatar kinds.
            // QQ_AVATAR includes portrait avatars as well. The album choices test only
            // isFromSystemAlbum, whatever the source.
            if (isSelected && currentSubScanPath != SubScanPath.NULL) {
                isSelected = if (currentSubScanPath == SubScanPath.WECHAT_OTHER) {
                    val cantShow = listOf(
                        SubScanPath.WECHAT_CHAT,
                        SubScanPath.WECHAT_COLLECTION,
                        SubScanPath.WECHAT_EXPRESSION,
                        SubScanPath.WECHAT_MOMENT
                    ).filter { path ->
                        it.subScanPaths.contains(path)
                    }
                    it.isFromWX && cantShow.isEmpty()
                } else if (currentSubScanPath == SubScanPath.QQ_OTHER) {
                    it.isFromQQ && !it.subScanPaths.contains(SubScanPath.QQ_AVATAR)
                            && !it.subScanPaths.contains(SubScanPath.QQ_AVATAR_PORTRAIT)
                } else {
                    if (currentSubScanPath == SubScanPath.QQ_AVATAR) {
                        it.isFromQQ && (it.subScanPaths.contains(currentSubScanPath)
                                || it.subScanPaths.contains(SubScanPath.QQ_AVATAR_PORTRAIT))
                    } else {
                        if (currentSubScanPath == SubScanPath.ALBUM_COMMON) {
                            it.isFromSystemAlbum
                        } else if (currentSubScanPath == SubScanPath.ALBUM_OTHER) {
                            !it.isFromSystemAlbum
                        } else {
                            it.subScanPaths.contains(currentSubScanPath)
                        }
                    }
                }
            }

            // Each age bucket is a precomputed flag on ScanFile. Nothing is computed from dates
            // here.
            if (isSelected) {
                isSelected = when (currentTimeCondition.value()) {
                    PictureOrderTye.TIME_WITHIN_1_MONTH -> {
                        it.isMonthInner
                    }
                    PictureOrderTye.TIME_1_3_MONTH -> {
                        it.isThreeMonthInner
                    }
                    PictureOrderTye.TIME_3_6_MONTH -> {
                        it.isSixMonthInner
                    }
                    PictureOrderTye.TIME_6_12_MONTH -> {
                        it.isTwelveMonthInner
                    }
                    PictureOrderTye.TIME_1_YEAR_AGO -> {
                        it.isYearBefore
                    }
                    else -> {
                        true
                    }
                }
            }

            // SIZE_OTHER keeps files that are in neither the small bucket nor the large bucket.
            if (isSelected) {
                isSelected = when (currentSizeCondition.value()) {
                    PictureOrderTye.SIZE_WITHIN_10KB -> {
                        it.isTenKBInner
                    }
                    PictureOrderTye.SIZE_ABOVE_1MB -> {
                        it.isMBInner
                    }
                    PictureOrderTye.SIZE_OTHER -> {
                        !it.isTenKBInner && !it.isMBInner
                    }
                    else -> {
                        true
                    }
                }
            }
            isSelected
        }
        // A new ArrayList is returned, so the caller may modify it freely.
        val arr = ArrayList<ScanFile>()
        arr.addAll(realSelectList)
        return arr
    }

    /**
     * Lists every image MediaStore knows about instead of walking directories. It reports each
     * existing file's path and progress through func, and returns the files with their recovered
     * flags under ScanPath.CAMERA.
     */
    override fun scanFiles(context: Context, task: FileScanTask?,
                           func: (String, Double)
                           -> Unit): FileScanResult {
        var picList = mutableListOf<Pair<File, Boolean>>()
        val cursor = context.applicationContext.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            null, null, null, null)
        // With no cursor or no rows, an empty NULL result at 100 is returned.
        if (cursor == null || cursor.count <= 0) {
            cursor?.close()
            return FileScanResult(ScanPath.NULL, emptyList(), 100.00)
        }
        var progress = 0
        while (cursor.moveToNext()) {
            val fileColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val picPath = cursor.getString(fileColIndex)
            val imgFile = File(picPath)
            // The counter advances before the existence check, so skipped rows still move
            // progress. Example: with 4 rows where the second is missing, func sees 0.25, 0.75 and
            // 1.0.
            progress += 1
            if (!imgFile.exists() || imgFile.length() <= 0) continue
            func(imgFile.path, if(cursor.count > 0)
                progress * 1.0 / cursor.count.toDouble() else 1.0)
            // Without a task, every existing image is kept and marked as not recovered.
            if (task == null) {
                picList.add(imgFile to false)
            } else {
                val relativePath = picPath.replace("${Environment.getExternalStorageDirectory().path}/",
                    "", true)
                // Images under an unScanPath are dropped, using the same case-insensitive prefix
                // test as scanDir.
                val isUnScanDir = task.unScanPaths.find {
                    relativePath.startsWith(it.suffix, true)
                }?.run {
                    true
                } ?: false
                if (!isUnScanDir) {
                    var isRecovered = false
                    task.records.forEach {
                        if (it.orginPath == picPath) {
                            if (File(it.targetPath).exists())
                                isRecovered = true
                        }
                    }
                    picList.add(File(picPath) to isRecovered)
                }
            }
        }
        try {
            cursor.close()
        } catch (e: Exception) {
        }
        // Every kept image comes back tagged CAMERA at full progress, whatever folder it came
        // from.
        return FileScanResult(ScanPath.CAMERA, picList, 100.0)
    }

}
