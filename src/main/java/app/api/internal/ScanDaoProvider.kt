package app.api.internal

import app.api.ScanRecordStore

interface ScanDaoProvider {

  object ScanDaoFactory {
    @Suppress("UNUSED_PARAMETER")
    fun createScanDao(provider: ScanDaoProvider): ScanRecordStore = getDatabase()
  }
}
