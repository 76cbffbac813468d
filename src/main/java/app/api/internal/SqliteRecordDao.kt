/*
 * Keeps scan, compression and file-restore records in SQLite through anko helpers over
 * BralarexDbHelper. Each method gets a fresh helper from openDatabase() and closes it with use, so
 * nothing stays open between calls. Writes run in a transaction and use replace, which overwrites
 * a conflicting row instead of failing. loadAnnexRecords both reads restore records and deletes
 * the ones whose files are gone.
 */
package app.api.internal

import app.api.ScanRecordStore
import app.scan.api.db.BralarexDbHelper
import app.ui.util.stringFormat as formatDate
import app.ui.util.kApplication
import com.bralarex.zhuoshixiong.bo.AnnexRestoreRecord
import com.bralarex.zhuoshixiong.bo.BralarexTable
import com.bralarex.zhuoshixiong.bo.CompressedFile
import com.bralarex.zhuoshixiong.bo.ScanFileLighter
import com.bralarex.zhuoshixiong.bo.ScanRecord
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.replace
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.transaction
import java.io.File
import java.util.Date

/**********************************************************************************
 * 基于 SQLite 的记录存取实现
 **********************************************************************************/
class SqliteRecordDao : ScanRecordStore {

  /**
   * classParser maps each row onto a ScanRecord constructor by column order.
   */
  override fun getScanRecords(): List<ScanRecord> {
    return openDatabase().use {
      select(BralarexTable.SCAN_RECORD.name).parseList(classParser<ScanRecord>())
    }
  }

  fun openDatabase(): ManagedSQLiteOpenHelper {
    return BralarexDbHelper(kApplication).apply {
      writableDatabase // 预先打开一次可写数据库
    }
  }

  override fun listCompressedFiles(table: BralarexTable): List<CompressedFile> {
    return openDatabase().use {
      select(table.name).parseList(classParser<CompressedFile>())
    }
  }

  override fun loadAnnexRecords(table: BralarexTable): List<AnnexRestoreRecord> {
    val records = ArrayList<AnnexRestoreRecord>()
    val toBeDeleted = ArrayList<AnnexRestoreRecord>()
    val database = openDatabase()
    val stored = database.use {
      select(table.name).parseList(classParser<AnnexRestoreRecord>())
    }
    // A record is kept only if its target exists and its origin either lies under cacheDir (a
    // case-insensitive substring match) or still exists; e.g. a present target with a vanished
    // origin outside the cache goes to toBeDeleted.
    stored.forEach {
      if (File(it.targetPath).exists()) {
        if (it.orginPath.contains(kApplication.cacheDir.absolutePath, ignoreCase = true)) { // 原文件在本应用 cache 内，无需校验是否存在
          records.add(it)
        } else {
          if (File(it.orginPath).exists()) records.add(it)
          else toBeDeleted.add(it) // 原文件已不存在，删除记录
        }
      } else toBeDeleted.add(it) // 目标文件已不存在，删除记录
    }
    // The read closed the database, so use reopens it for the pruning transaction.
    if (toBeDeleted.size > 0) database.use {
      transaction {
        // Rows are matched by orginPath alone, so every row sharing a stale record's origin is
        // removed.
        toBeDeleted.forEach { rec ->
          delete(table.name, "orginPath = {orginPath}", "orginPath" to rec.orginPath)
        }
      }
    }
    return records
  }

  override fun insertRecord(table: BralarexTable, imgPath: String, originalSize: Long, compressedSize: Long) {
    // An empty path returns before any database is opened.
    if (imgPath.isEmpty()) return
    openDatabase().use {
      transaction {
        replace(
          table.name,
          "imgPath" to imgPath,
          "originalSize" to originalSize,
          "compressedSize" to compressedSize
        )
      }
    }
  }

  override fun saveAnnexRecords(table: BralarexTable, records: List<AnnexRestoreRecord>) {
    if (records.size == 0) return

    openDatabase().use {
      transaction {
        // createTime is taken from the clock per row, as epoch milliseconds in text.
        records.forEach { rec ->
          replace(
            table.name,
            "orginPath" to rec.orginPath,
            "targetPath" to rec.targetPath,
            "createTime" to Date().time.toString()
          )
        }
      }
    }
  }

  override fun saveScanFiles(unionKey: String, files: List<ScanFileLighter>) {
    if (files.size == 0) return
    openDatabase().use {
      transaction {
        // Only the count and time are stored, not the file list; e.g. three files give scanNum 3,
        // with scanTime as yyyyMMddHHmmss text.
        replace(
          BralarexTable.SCAN_RECORD.name,
          "unionKey" to unionKey,
          "scanTime" to Date().formatDate("yyyyMMddHHmmss"),
          "scanNum" to files.size
        )
      }
    }
  }

  /**
   * Empties just the EG_COMMENTS table; other tables keep their rows.
   */
  override fun clearAll() {
    openDatabase().use {
      delete(BralarexTable.EG_COMMENTS.name)
    }
  }
}
