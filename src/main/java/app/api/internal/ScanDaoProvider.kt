package app.api.internal

import app.api.ScanRecordStore

interface ScanDaoProvider {
  val scanDao: ScanRecordStore get() = ScanDaoFactory.createScanDao(this)
  val eventTracker: ScanRecordStore get() = scanDao

  fun getAnalysisRecorder(): ScanRecordStore = scanDao

  // The same store under the names the screens use.
  val scanRecordStore: ScanRecordStore get() = scanDao
  val recordStore: ScanRecordStore get() = scanDao
  fun getRestoreService(): ScanRecordStore = scanDao

  object ScanDaoFactory {
    @Suppress("UNUSED_PARAMETER")
    fun createScanDao(provider: ScanDaoProvider): ScanRecordStore = getDatabase()
  }
}

/** [ScanDaoProvider.recordStore] in call form; an extension, as the interface cannot hold both. */
fun ScanDaoProvider.getRecordStore(): ScanRecordStore = scanDao
