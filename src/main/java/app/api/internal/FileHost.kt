package app.api.internal

import app.api.FileService

interface FileHost {
    /**
     * This has no backing field, so every read asks the locator and gets the shared FileScanner.
     */
    val fileService: FileService get() = getFileDao()

    // The same service under the names the screens and helpers use.
    fun getFileScanner() = fileService
    fun getPhotoLoader() = fileService
    fun getAnalysisHelper() = fileService
    fun getExportService() = fileService
    val imageLoader get() = fileService
    val fileHelper get() = fileService
    val exporter get() = fileService
    val exportHelper get() = fileService
    val messageHelper get() = fileService

    /** The scan's pause point: [FileService.lock] returns once the scan is not paused. */
    val lock get() = fileService
}
