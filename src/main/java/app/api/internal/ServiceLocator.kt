/*
 * Keeps one lazily created instance of each service and exposes them through internal getters that
 * the host interfaces call. Each getter forwards to a private function that reads the matching
 * lazy value. The first call constructs the object and later calls reuse it.
 */
package app.api.internal

import app.api.ExtraMarker
import app.api.FileService
import app.api.ScanRecordStore
import app.codes.CodeTable

// ===================== 服务定位器 =====================

private val noopServiceMarkerLazy = lazy { NoopServiceMarker() }
/**
 * Kotlin's default lazy mode is synchronized, so concurrent first calls still construct each
 * service only once.
 */
val sensorsDataLazy = lazy { AnalyticsTracker() }
val fileDaoLazy = lazy { FileScanner() }
val zsxLazy = lazy { AccountSessionPresenter(ExtraMarker::class) }
val deviceLazy = lazy { DeviceIdManager() }
val payLazy = lazy { PayResultHolder() }
private val emptyRecordHolderLazy = lazy { EmptyRecordHolder() }
val dbLazy = lazy { SqliteRecordDao() }
private val codeTableLazy = lazy { CodeTable() }
val firebaseLazy = lazy { FirebaseTracker() }


/**
 * Callers see only the ScanRecordStore interface, though the instance behind it is a
 * SqliteRecordDao.
 */
internal fun getDatabase(): ScanRecordStore = getDbImpl()

internal fun getDeviceInfo(): DeviceIdManager = getDeviceImpl()

internal fun getFileDao(): FileService = getFileImpl()

internal fun getFirebase(): FirebaseTracker = getFirebaseImpl()

internal fun getPay(): PayResultHolder = getPayImpl()

internal fun getSensorsData(): AnalyticsTracker = getSensorsDataImpl()

internal fun getZsx(): AccountSessionPresenter = getZSXImpl()

private fun getDbImpl(): ScanRecordStore {
    return dbLazy.value
}

private fun getDeviceImpl(): DeviceIdManager {
    return deviceLazy.value
}

private fun getFileImpl(): FileService {
    return fileDaoLazy.value
}

private fun getFirebaseImpl(): FirebaseTracker {
    return firebaseLazy.value
}

private fun getPayImpl(): PayResultHolder {
    return payLazy.value
}

private fun getSensorsDataImpl(): AnalyticsTracker {
    return sensorsDataLazy.value
}

private fun getZSXImpl(): AccountSessionPresenter {
    return zsxLazy.value
}
