// Stand-in for the photo compressor's listener (b.a.c.e.m, a Luban-like library): called on the
// main thread.
package b.a.c.e.m

import java.io.File

interface CompressListener {
    fun onStart()

    // file is null when the photo at index could not be compressed.
    fun onCompressed(file: File?, index: Int)

    fun onComplete()

    fun onCanceled()

    fun onError(e: Throwable)
}
