package app.cache

import app.api.internal.FileHost
import com.bralarex.zhuoshixiong.bo.AnnexType
import java.io.File

/** Files stored under one of the type's extensions, reported as they are. */
open class AnnexStoreEngine(val type: AnnexType) : ImageFileHandler, FileHost {
    override fun priority() = 2

    override fun canHandle(file: File) = fileService.hasAnnexExtension(type, file)

    override fun handle(file: File, found: (File) -> Unit) = found(file)
}

/** Files of any name whose first bytes carry one of the type's signatures, as caches keep them. */
open class AnnexCacheEngine(type: AnnexType) : AnnexStoreEngine(type) {
    override fun priority() = 1

    override fun canHandle(file: File) = fileService.hasAnnexSignature(type, file)
}
