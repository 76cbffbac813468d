/*
 * Builds one Photocompress run for a single file. Setters fill in the builder, start creates and
 * launches the run, and cancel or dismiss stop it. The CompressCallback receives the compressor's
 * results.
 */
package app.core.common.util.compress

import android.content.Context
import b.a.c.e.m.Photocompress
import java.io.File

/** Compresses one photo into a folder with Photocompress and reports to a [CompressCallback]. */
object DialogBuilderHolder {
    fun with(context: Context) = Builder(context)

    class Builder(private val context: Context) {
        private var sourcePath = ""
        // Used unless setQuality changes it before start.
        private var quality = 80
        private var outputDir = ""
        private var callback: CompressCallback? = null
        private var compress: Photocompress.CompressBuilder? = null

        fun setSourcePath(path: String) = apply { sourcePath = path }
        fun setQuality(quality: Int) = apply { this.quality = quality }
        fun setOutputDir(dir: String) = apply { outputDir = dir }
        fun setCallback(callback: CompressCallback) = apply { this.callback = callback }

        fun start() {
            // Each start builds a new run and replaces the stored one, so cancel reaches only the
            // latest run. A callback must be set before start, or no listener is attached.
            compress = Photocompress.with(context).load(listOf(File(sourcePath))).setCompressQuality(quality)
                .setTargetDir(outputDir).apply { callback?.let { onCompressed(it) } }
            compress?.launch()
        }

        // Before start nothing has been built, so this does nothing.
        fun cancel() {
            compress?.cancel()
        }

        /** Closing before the compression [finished] cancels it. */
        fun dismiss(finished: Boolean) {
            if (!finished) cancel()
        }
    }
}
