/*
 * Opens a SQLite database at a path the caller gives and, when the file is new, creates a wechat
 * table of file entries with times, a file type, and device, local and alternate paths. The
 * companion object holds a single helper. The first getInstance call fixes that helper, so later
 * calls return it whatever dbPath they pass.
 */
package com.bralarex.zhuoshixiong.Data.DataBase

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

class RecoveryDBHelper : ManagedSQLiteOpenHelper {

    /**
     * The base class takes dbPath as the database name and opens it at schema version 1.
     */
    constructor(ctx: Context,dbPath: String) : super(ctx, dbPath, null, 1)

    companion object {
        val WECHAT_TABLE_NAME = "wechat"
        private var instance: RecoveryDBHelper? = null

        @Synchronized
        fun getInstance(ctx: Context,dbPath: String): RecoveryDBHelper {
            // Use the application context, which will ensure that you
            // don't accidentally leak an Activity's context.
            if (instance == null) {
                instance = RecoveryDBHelper(ctx.applicationContext,dbPath)
            }
            return instance!!
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Here you create tables
        db.createTable(WECHAT_TABLE_NAME, true,
                "id" to INTEGER + PRIMARY_KEY + UNIQUE,
                "isEx" to INTEGER,
                "ctime" to INTEGER,
                "mtime" to INTEGER,
                "filetype" to INTEGER,
                "devicepath" to TEXT,
                "localpath" to TEXT,
                "name" to TEXT,
                "localpathEx" to TEXT,
                "nameEx" to TEXT)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table together with all its rows.
        db.dropTable(WECHAT_TABLE_NAME, true)
    }
}
