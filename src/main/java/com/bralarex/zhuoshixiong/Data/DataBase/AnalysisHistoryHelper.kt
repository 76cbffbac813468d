/*
 * Keeps the app's analysis history in one SQLite table, reached through a single process-wide
 * helper. Callers get the helper from getInstance, which builds it on the application context once
 * and returns that same object on every later call. The base class opens the database when needed:
 * it calls onCreate for a new file and onUpgrade when the stored version is below 2. The version-2
 * schema has four path columns that version 1 lacks.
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

class AnalysisHistoryHelper : ManagedSQLiteOpenHelper {

    /**
     * The database file name is fixed, so every caller shares one file. Raising the last argument
     * is what makes the framework run onUpgrade on existing installs.
     */
    constructor(ctx: Context) : super(ctx, "Zhuoshixiongwx", null, 2)

    companion object {

        val ANALYSIS_HISTORY_TABLE_NAME = "AnalysisHistory"

        private var instance: AnalysisHistoryHelper? = null

        @Synchronized
        fun getInstance(ctx: Context): AnalysisHistoryHelper {
            // Use the application context, which will ensure that you
            // don't accidentally leak an Activity's context.
            if (instance == null) {
                instance = AnalysisHistoryHelper(ctx.applicationContext)
            }
            return instance!!
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Here you create tables
        db.createTable(ANALYSIS_HISTORY_TABLE_NAME, true,
                "id" to INTEGER + PRIMARY_KEY + UNIQUE,
                "name" to TEXT,
                "size" to TEXT,
                "cachePath" to TEXT,
                "mainDB" to TEXT,
                "iThmb" to TEXT,
                "backupPath" to TEXT,
                "wechatPath" to TEXT,
                "qqPath" to TEXT,
                "momoPath" to TEXT)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Version 1 lacks the backup path columns; any other upgrade drops the table
        if (oldVersion == 1 && newVersion == 2) {
            // The added columns go at the end of the table, and rows written before the upgrade
            // hold null in them.
            db.execSQL("Alter table $ANALYSIS_HISTORY_TABLE_NAME add column backupPath TEXT ")
            db.execSQL("Alter table $ANALYSIS_HISTORY_TABLE_NAME add column wechatPath TEXT")
            db.execSQL("Alter table $ANALYSIS_HISTORY_TABLE_NAME add column qqPath TEXT")
            db.execSQL("Alter table $ANALYSIS_HISTORY_TABLE_NAME add column momoPath TEXT")
        } else{
            db.dropTable(ANALYSIS_HISTORY_TABLE_NAME, true)
        }


    }
}
