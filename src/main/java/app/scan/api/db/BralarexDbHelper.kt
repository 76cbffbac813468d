/*
 * Opens the Bralarex.db SQLite database at version 6 through Anko's ManagedSQLiteOpenHelper and
 * defines its seven tables. onCreate builds four annex tables with identical columns, plus scan
 * record, comments and photo compress tables; onUpgrade drops them all and reruns onCreate, so any
 * upgrade discards stored rows.
 */
package app.scan.api.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.bralarex.zhuoshixiong.bo.BralarexTable

import org.jetbrains.anko.db.DEFAULT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

class BralarexDbHelper(ctx: Context) : ManagedSQLiteOpenHelper(ctx, "Bralarex.db", version = 6) {
    companion object {
        /**
         * onCreate and onUpgrade both loop over this array, so an annex table added here is
         * created and dropped with the rest.
         */
        private val TABLES = arrayOf(
            BralarexTable.ANNEX_PIC, BralarexTable.ANNEX_VIDEO,
            BralarexTable.ANNEX_AUDIO, BralarexTable.ANNEX_OTHER
        )
    }

    override fun onCreate(db: SQLiteDatabase?) {
        for (t in TABLES) {
            // The ifNotExists flag lets onCreate run again after onUpgrade without failing on a
            // table that survived the drop; orginPath as primary key allows one row per path.
            db?.createTable(t.name, true,
                "orginPath" to TEXT + PRIMARY_KEY,
                "targetPath" to TEXT,
                "createTime" to TEXT
            )
        }
        db?.createTable(BralarexTable.SCAN_RECORD.name,true,
            "unionKey" to TEXT + PRIMARY_KEY,
            "scanTime" to TEXT,"scanNum" to INTEGER
        )
        // thumbUp becomes 0 when an insert leaves it out.
        db?.createTable(BralarexTable.EG_COMMENTS.name, true,
            "id" to INTEGER + PRIMARY_KEY,
            "phone" to TEXT,
            "content" to TEXT,
            "points" to INTEGER,
            "thumbUp" to INTEGER + DEFAULT("0")
        )
        // No primary key, so repeated imgPath rows are allowed.
        db?.createTable(BralarexTable.PHOTO_COMPRESS.name, true,
            "imgPath" to TEXT,
            "originalSize" to INTEGER,
            "compressedSize" to INTEGER
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // A failed drop is ignored, and onCreate still runs afterwards.
        try {
            for (t in TABLES) db?.dropTable(t.name, true)
            db?.dropTable(BralarexTable.SCAN_RECORD.name, true)
            db?.dropTable(BralarexTable.EG_COMMENTS.name, true)
            db?.dropTable(BralarexTable.PHOTO_COMPRESS.name, true)
        } catch (e: Exception) {
        }
        onCreate(db)
    }
}
