package app.api.internal

import app.api.FileService

interface FileHost {
    /**
     * This has no backing field, so every read asks the locator and gets the shared FileScanner.
     */
    val fileService: FileService get() = getFileDao()
}
