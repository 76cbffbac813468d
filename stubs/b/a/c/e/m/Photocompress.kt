// Stand-in for the photo compressor (b.a.c.e.m, a Luban-like library): decodes each photo sampled
// down by a power of two until its long side is at most 1280 px, and re-encodes it as JPEG at the
// given quality into the target folder, one after another on a background thread, reporting to the
// listener on the main thread.
package b.a.c.e.m

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.concurrent.thread

object Photocompress {
    private const val MAX_SIDE = 1280

    fun with(context: Context?) = CompressBuilder()

    class CompressBuilder {
        private var files: List<File> = emptyList()
        private var quality = 80
        private var targetDir = ""
        private var listener: CompressListener? = null

        @Volatile
        private var canceled = false

        fun load(files: List<File>) = apply { this.files = files }
        fun setCompressQuality(quality: Int) = apply { this.quality = quality }
        fun setTargetDir(dir: String) = apply { targetDir = dir }
        fun onCompressed(listener: CompressListener) = apply { this.listener = listener }

        fun cancel() {
            canceled = true
        }

        fun launch() {
            val main = Handler(Looper.getMainLooper())
            main.post { listener?.onStart() }
            thread {
                for ((index, src) in files.withIndex()) {
                    if (canceled) {
                        main.post { listener?.onCanceled() }
                        return@thread
                    }
                    val out = try {
                        compress(src, index)
                    } catch (e: Throwable) {
                        main.post { listener?.onError(e) }
                        null
                    }
                    main.post { listener?.onCompressed(out, index) }
                }
                main.post { listener?.onComplete() }
            }
        }

        // null when the source does not decode as an image.
        private fun compress(src: File, index: Int): File? {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            FileInputStream(src).use { BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            val bitmap = FileInputStream(src).use { BitmapFactory.decodeStream(it, null, options) } ?: return null
            val dir = File(targetDir).apply { mkdirs() }
            val out = File(dir, "${System.currentTimeMillis()}_$index.jpg")
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            bitmap.recycle()
            return out
        }
    }
}
