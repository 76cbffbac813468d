package app.db.meta

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.Setting
import app.db.meta.entity.BaseEntity

/** A database whose tables are the entity classes that a subclass lists. */
abstract class DatabaseConnection(context: Context, setting: Setting) :
    SQLiteOpenHelper(context, setting.prefsName() + ".db", null, 1) {

    abstract fun getClazzs(): Array<out Class<out BaseEntity>>

    fun getDatabase(readOnly: Boolean): SQLiteDatabase = if (readOnly) readableDatabase else writableDatabase

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}

/** An entity's table: named after its class. */
class TableInfo private constructor(val tableName: String) {
    companion object {
        @JvmStatic
        fun get(entity: Class<out BaseEntity>) = TableInfo(entity.simpleName)
    }
}
