/*
 * Manages SQLite databases for recovered chat data, with one helper for each database file path.
 * getInstance looks the path up in a map, and on the first request for a path it builds a helper
 * and stores it there. Repeated calls for the same path therefore share one helper, while
 * different paths get separate helpers. A new database gets only the Account table, keyed by an
 * account name that must be unique and non-null.
 */
package com.bralarex.zhuoshixiong.Data.DataBase

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.NOT_NULL
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

class WechatRecoveryDBHelper : ManagedSQLiteOpenHelper {

    constructor(ctx: Context, dbPath: String) : super(ctx, dbPath, null, 1)

    companion object {
        val ACCOUNT_TABLE_NAME = "Account"
        val CHAT_RECENT_TABLE_NAME = "ChatRecent"
        val CONTACT_TABLE_NAME = "Contact"
        val ATTACHMENT_TABLE_NAME = "Attachment"

        // The first four file-type codes are single bits, so they can be combined with OR. OTHER
        // sets all sixteen low bits, so it includes every one of them.
        val MD_FILE_TYPE_AUDIO: Int = 0x2
        val MD_FILE_TYPE_VIDEO: Int = 0x4
        val MD_FILE_TYPE_PHOTO: Int = 0x8
        val MD_FILE_TYPE_VOICE: Int = 0x40
        val MD_FILE_TYPE_OTHER: Int = 0xFFFF

        private var instance: WechatRecoveryDBHelper? = null
        // The map is keyed by the exact path string, so two different spellings of the same file
        // get two helpers. No code here ever removes an entry.
        private var instances: HashMap<String,WechatRecoveryDBHelper> = HashMap<String,WechatRecoveryDBHelper>()
        @Synchronized
        fun getInstance(ctx: Context, dbPath: String): WechatRecoveryDBHelper {
            // One helper per database path, built on the application context
            // so an Activity's context is not leaked.
            instance = instances[dbPath]
            if (instance == null) {
                instance = WechatRecoveryDBHelper(ctx.applicationContext, dbPath)
                if (instance != null)
                    instances[dbPath] = instance!!
            }
            return instance!!
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Here you create tables
        db.createTable(ACCOUNT_TABLE_NAME, true,
                "id" to INTEGER + PRIMARY_KEY,
                "account" to TEXT + NOT_NULL + UNIQUE,
                "nickname" to TEXT,
                "aliasname" to TEXT,
                "photo" to TEXT,
                "size" to INTEGER,
                "domain" to TEXT,
                "lastlogintime" to INTEGER)

    }


    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.dropTable(ACCOUNT_TABLE_NAME, true)
    }
}
