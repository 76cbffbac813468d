package app.core.common.util.compress

import b.a.c.e.m.CompressListener
import java.io.File

/** What [DialogBuilderHolder] reports: the compressor's listener under the names the screens use. */
interface CompressCallback : CompressListener {
    /** [file] is null when the photo could not be compressed. */
    fun onResult(file: File?, index: Int)

    fun onFinish()

    override fun onCompressed(file: File?, index: Int) = onResult(file, index)

    override fun onComplete() = onFinish()
}
