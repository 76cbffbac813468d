/*
 * Finds JPEG and PNG tiles inside a tile cache file and stitches the tiles that share a name into
 * one JPEG per group. open accepts a file only by its name suffix and a 4-byte signature, and
 * keeps the file handle, which extractTiles reuses or reopens. extractTiles walks the records in
 * order: a text header, then an image whose start and end markers give its offset and size, with
 * the next record starting right after that image. It then groups the descriptors by name, filters
 * the groups, and passes each one to spliceTiles, which draws the tiles on one canvas, saves the
 * result and reports it through the callback.
 */
package app.cache

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import app.api.internal.DeviceHost
import app.api.internal.FileHost
import app.storage.size as calculateSize
import app.ui.util.ActivityRouter
import com.bralarex.zhuoshixiong.bo.TileSpliceDescript
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.math.BigDecimal
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.math.max

class TileSpliceCache : ImageFileHandler, FileHost, DeviceHost {
    override val version = 6
    private var cacheFile: RandomAccessFile? = null
    private val magic = byteArrayOf(0x10, 0x85.toByte(), 0x24, 0xbd.toByte())

    override fun open(file: File): Boolean {
        var matches = false
        // Accepts names ending in "tilecache.0" through "tilecache.9", ignoring case.
        for (i in 0..9) {
            matches = matches || file.absolutePath.endsWith("tilecache.$i", true)
        }
        if (!matches) {
            return false
        }

        cacheFile = RandomAccessFile(file, "r")
        val bytes = ByteArray(4)
        // The read count is ignored; if fewer than four bytes arrive, the rest stay zero and
        // cannot match the signature.
        cacheFile?.read(bytes, 0, 4)
        matches = bytes.contentEquals(magic)

        if (!matches) {
            // The handle is closed and cleared so that extractTiles does not reuse a file that was
            // rejected.
            cacheFile?.close()
            cacheFile = null
        }
        return matches
    }

    override fun extractTiles(file: File, bitmapCallBack: (imgFile: File) -> Unit) {
        // Opens its own handle when open was not called or rejected the file.
        val cacheFile = cacheFile ?: RandomAccessFile(file, "r")
        val fileSize = file.calculateSize()
        var tileImgOffset = 4L
        val descriptList = ArrayList<TileSpliceDescript>()
        // Each record needs its 20 skipped bytes plus a 200-byte header window before the end of
        // the file; an offset of -1 ends the scan.
        while (tileImgOffset > 0 && tileImgOffset + 20 + 200 <= fileSize) {
            cacheFile.seek(tileImgOffset + 20)
            val title = ByteArray(200)
            cacheFile.read(title)
            var imgStart = -1
            var isPng = false
            // With 200 bytes, starts 0 to 196 are checked, which keeps the 4-byte PNG test inside
            // the array.
            val rang = title.size - 3
            for (i in 0 until rang) {
                if (title[i] == 0xFF.toByte()
                    && title[i + 1] == 0xD8.toByte()
                    && title[i + 2] == 0xFF.toByte()
                ) {
                    imgStart = i
                    isPng = false
                    break
                }
                if (title[i] == 0x89.toByte()
                    && title[i + 1] == 0x50.toByte()
                    && title[i + 2] == 0x4E.toByte()
                    && title[i + 3] == 0x47.toByte()
                ) {
                    imgStart = i
                    isPng = true
                    break
                }

            }
            // A header window with no image start marker ends the whole scan, not just this
            // record.
            if (imgStart == -1) {
                tileImgOffset = -1
                continue
            }

            //解析title
            val descript = TileSpliceDescript()
            // Absolute file offset of the image; the header bytes before imgStart hold the tile's
            // text descriptor.
            descript.imgOffset = tileImgOffset + 20 + imgStart
            var endFlag = false
            var imgBytes = ByteArray(1024 * 2)
            cacheFile.seek(descript.imgOffset)
            var imgSize = 0
            var readLen = 0
            while (!endFlag && cacheFile.read(imgBytes).also { readLen = it } != -1) {
                val markerLen = readLen
                val endLen = if (isPng) 4 else 2
                // Every start at which a whole marker fits in the bytes read is examined.
                val range = readLen - endLen + 1
                var i = 0
                while (i < range) {
                    if (isPng) {
                        if (imgBytes[i] == 0xAE.toByte()
                            && imgBytes[i + 1] == 0x42.toByte()
                            && imgBytes[i + 2] == 0x60.toByte()
                            && imgBytes[i + 3] == 0x82.toByte()
                        ) {
                            endFlag = true
                            break
                        }
                    } else {
                        if (imgBytes[i] == 0xFF.toByte() && imgBytes[i + 1] == 0xD9.toByte()) {
                            endFlag = true
                            break
                        }
                    }
                    i++
                }
                // No marker in this chunk: the bytes before the first unexamined start count
                // toward the size, so a marker cut at the chunk's end is found in the next read.
                // A short read is the file's end, so all of it counts.
                if (!endFlag) i = if (readLen < imgBytes.size) markerLen else range
                // Example: a 2048-byte JPEG chunk with no marker adds range 2047, and the next
                // read starts one byte back, so an FF at the very end pairs with the D9 that
                // follows it.
                imgSize += i

                if (endFlag) {
                    // Example: a marker found at i = 100 gives 100 + 2 = 102, so the size includes
                    // the end marker.
                    imgSize += endLen
                } else { //未找到结束标记时，从已扫描的位置继续读取
                    cacheFile.seek(descript.imgOffset + imgSize)
                }
            }

            if (endFlag) {
                descript.imgContentSize = imgSize
                parseDescriptor(descript, title.copyOfRange(0, imgStart))
                descriptList += descript
                tileImgOffset = descript.imgOffset + descript.imgContentSize
            } else {
                // An image with no end marker before the end of the file is dropped and stops the
                // scan.
                tileImgOffset = -1
            }
        }

        //对拼接瓦片分组
        var groups = HashMap<String, ArrayList<TileSpliceDescript>>()
        for (item in descriptList) {
            // The key is the first '+' field of the header, so every tile in a group shares
            // fileName.
            if (groups.containsKey(item.item)) {
                groups[item.item]?.add(item)
            } else {
                groups[item.item] = arrayListOf(item)
            }
        }

        // Output images go in an imgCache folder under the app's cache directory.
        val cacheDir = File(ActivityRouter.getContext(this).cacheDir, "imgCache")
        if (!cacheDir.exists()) cacheDir.mkdirs()
        //过滤掉行/列数据不对称的组，和瓦片大于1mb的组
        val filterMap = LinkedHashMap<String, ArrayList<TileSpliceDescript>>()
        for ((k, v) in groups) {
            var hasOversizedTile = false
            for (item in v) {
                if (item.imgContentSize > 1024 * 1024) hasOversizedTile = true
            }
            // Example: a group of 3 tiles, or any group with a tile over 1048576 bytes, is
            // skipped.
            if (v.size % 2 == 0 && !hasOversizedTile) filterMap[k] = v
        }

        //拼接瓦片
        for ((k, item) in filterMap) {
            run {
                spliceTiles(cacheDir, cacheFile, k, item, bitmapCallBack)
            }
        }

        //关闭资源
        cacheFile.close()
        // The field is cleared so that a later open starts fresh.
        this.cacheFile?.close()
        this.cacheFile = null
    }

    private fun spliceTiles(
        cacheDir: File,
        cacheFile: RandomAccessFile,
        k: String,
        item: ArrayList<TileSpliceDescript>,
        bitmapCallBack: (imgFile: File) -> Unit
    ) {
        // Repeats the even-count rule that extractTiles already applies.
        if (item.size % 2 != 0) return
        //1. 算出行数和列数
        var rows = 0
        var columns = 0
        var maxDrawX = 0
        var maxDrawY = 0
        var orginWidth = 0
        var orginHeight = 0
        var modifyTime:Long = 0
        var fileName = ""
        for (i in item) {
            // columns counts top-row tiles, which is the column count. rows counts left-column
            // tiles, which is the row count.
            if (i.startDrawY == 0) columns++
            if (i.startDrawX == 0) rows++
            maxDrawX = max(maxDrawX, i.startDrawX)
            maxDrawY = max(maxDrawY, i.startDrawY)
            // The last positive size among the tiles wins; zero means the header gave none.
            if (i.orginWidth > 0) orginWidth = i.orginWidth
            if (i.orginHeight > 0) orginHeight = i.orginHeight
            fileName = i.item
            modifyTime = i.modifyTime
        }

        // Without a tile at x 0 or y 0 there is no grid origin, so the group is skipped.
        if (columns * rows == 0) return
        // For example, tiles at x 0, 256 and 512 give columns 3 and width 512/2 = 256. With a
        // single column, width is 0 and is later taken from the first decoded tile.
        var width = maxDrawX / (if (columns == 1) 1 else columns - 1) //瓦片宽度 = 最右边startDrawX值 / (首行瓦片数量-1)
        var height = maxDrawY / (if (rows == 1) 1 else rows - 1)
        // Example: maxDrawX 512 and width 256 estimate a full width of 768.
        if (orginWidth <= 0) orginWidth = maxDrawX + width
        if (orginHeight <= 0) orginHeight = maxDrawY + height

        //2. 创建新图
        var newBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
        var canvas = Canvas(newBitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        var initSuccess = true
        var wScale = 1f
        var hScale = 1f
        for (ii in item.indices) {
            lock.lock()
            val dInfo = item[ii]
            // The buffer covers the scanned image, end marker included.
            val imgBuff = ByteArray(dInfo.imgContentSize)
            cacheFile.seek(dInfo.imgOffset)
            cacheFile.read(imgBuff, 0, imgBuff.size)
            try {
                val src = BitmapFactory.decodeByteArray(imgBuff, 0, imgBuff.size)

                //下载的图和原图尺寸不一样，则会计算一个缩放比例，用来补花width/height/startDrawX/startDrawY
                if (ii == 0) {
                    if (width == 0) width = src.width
                    if (width != src.width) {
                        wScale = src.width.toFloat() / width.toFloat()
                        width = src.width
                        orginWidth = (orginWidth * wScale).toInt()
                    }

                    if (height == 0) height = src.height
                    if (height != src.height) {
                        hScale = src.height.toFloat() / height.toFloat()
                        height = src.height
                        orginHeight = (orginHeight * hScale).toInt()
                    }

                    if (orginWidth * orginHeight == 0 || !isWithinBitmapLimit(orginWidth, orginHeight)) { //评估拼接图片的尺寸是否大于系统图片上线
                        // The loop goes on, but the result is never saved because initSuccess
                        // stays false.
                        initSuccess = false
                        continue
                    }

                    newBitmap = Bitmap.createBitmap(orginWidth, orginHeight, Bitmap.Config.RGB_565)
                    canvas = Canvas(newBitmap)
                }

                val x = (dInfo.startDrawX * wScale).toInt()
                val y = (dInfo.startDrawY * hScale).toInt()
                // Clips the last column or row. Example: orginWidth 700, x 512 and width 256 give
                // drawWidth 188.
                val drawWidth = if (x + width > orginWidth) orginWidth - x else width
                val drawHeight = if (y + height > orginHeight) orginHeight - y else height
                canvas!!.drawBitmap(
                    src,
                    Rect(0, 0, drawWidth, drawHeight),
                    Rect(x, y, drawWidth + x, drawHeight + y),
                    paint
                )
                src.recycle()
            }catch (ex:Exception){
                ex.printStackTrace()
                // Any exception, including a tile that fails to decode, abandons the whole group
                // without saving it.
                return
            }
        }

        if (initSuccess) {
            // Slashes are removed so that the file lands directly in cacheDir.
            val file = File(cacheDir, "${fileName.replace("/","")}.jpg")
            try {
                FileOutputStream(file).use { out ->
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                    // modifyTime is in milliseconds after parseDescriptor, as setLastModified
                    // expects.
                    if(modifyTime>0) {
                        file.setLastModified(modifyTime)
                    }
                    // The callback runs only after compress and flush succeed, while the stream is
                    // still open.
                    bitmapCallBack(file)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        item.clear()
        newBitmap?.recycle()
        System.gc()
    }

    private fun isWithinBitmapLimit(orginWidth: Int, orginHeight: Int): Boolean {
        // Counts 2 bytes per RGB_565 pixel; BigDecimal keeps the product from overflowing Int.
        // Example: 4096x4096 gives 33554432 and passes, while 8192x4096 gives 67108864 and fails
        // the 52428800 limit.
        val size = BigDecimal(orginWidth).multiply(BigDecimal(orginHeight)).multiply(BigDecimal.valueOf(2))
        val threshold: Int = 50 * 1024 * 1024
        return size<BigDecimal(threshold)
    }

    private fun parseDescriptor(
        descript: TileSpliceDescript,
        byteArray: ByteArray
    ) {
        val tempArray = ArrayList<Byte>()
        for (item in byteArray) {
            // NUL bytes are dropped before the bytes are turned into text.
            if (item == 0x00.toByte()) continue
            tempArray.add(item)
        }
        val bytes = tempArray.toByteArray()
        val str = String(bytes, 0, bytes.size, Charset.defaultCharset()).replace(" ", "")
        // Fields are read as name+time+x+y+orientation+width+height with spaces removed; a missing
        // or unparsable field becomes "" or 0.
        val split = str.trim().split("+")
        descript.item = split.getOrNull(0) ?: ""
        descript.modifyTime = split.getOrNull(1)?.toLongOrNull() ?: 0
        // A time of fewer than 13 digits is treated as seconds. Example: 1234567890 becomes
        // 1234567890000; 0 stays 0.
        if(descript.modifyTime.toString().length<13) descript.modifyTime *= 1000
        descript.startDrawX = split.getOrNull(2)?.toIntOrNull() ?: 0
        descript.startDrawY = split.getOrNull(3)?.toIntOrNull() ?: 0
        descript.orientation = split.getOrNull(4)?.toIntOrNull() ?: 0
        descript.orginWidth = split.getOrNull(5)?.toIntOrNull() ?: 0
        descript.orginHeight = split.getOrNull(6)?.toIntOrNull() ?: 0
    }
}
