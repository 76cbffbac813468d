// Stands in for Anko's SQLite helpers (org.jetbrains.anko.db), not served for AndroidX: runs real
// SQL on android.database.sqlite; values are always bound as parameters.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(
    ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory? = null, version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version) {
    private var openCount = 0

    // The database stays open while any use {} block runs and is closed after the last one.
    fun <T> use(f: SQLiteDatabase.() -> T): T {
        try {
            return acquire().f()
        } finally {
            release()
        }
    }

    @Synchronized private fun acquire(): SQLiteDatabase {
        openCount++
        return writableDatabase
    }

    @Synchronized private fun release() {
        if (--openCount == 0) close()
    }
}

class SqlTypeModifier(val sql: String)

class SqlType(private val sql: String) {
    operator fun plus(m: SqlTypeModifier) = SqlType("$sql ${m.sql}")
    override fun toString() = sql
}

val INTEGER = SqlType("INTEGER")
val TEXT = SqlType("TEXT")
val PRIMARY_KEY = SqlTypeModifier("PRIMARY KEY")
val UNIQUE = SqlTypeModifier("UNIQUE")
val NOT_NULL = SqlTypeModifier("NOT NULL")
fun DEFAULT(value: String) = SqlTypeModifier("DEFAULT $value")

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val cols = columns.joinToString(", ") { "`${it.first}` ${it.second}" }
    execSQL("CREATE TABLE ${if (ifNotExists) "IF NOT EXISTS " else ""}`$tableName`($cols)")
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) =
    execSQL("DROP TABLE ${if (ifExists) "IF EXISTS " else ""}`$tableName`")

fun SQLiteDatabase.transaction(code: SQLiteDatabase.() -> Unit) {
    beginTransaction()
    try {
        code()
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
}

fun SQLiteDatabase.replace(tableName: String, vararg values: Pair<String, Any?>): Long =
    replace(tableName, null, ContentValues().apply {
        for ((k, v) in values) when (v) {
            null -> putNull(k)
            is String -> put(k, v)
            is Int -> put(k, v)
            is Long -> put(k, v)
            is Boolean -> put(k, v)
            is Double -> put(k, v)
            is Float -> put(k, v)
            is Short -> put(k, v)
            is Byte -> put(k, v)
            is ByteArray -> put(k, v)
            else -> throw IllegalArgumentException("Unsupported value type for $k: ${v.javaClass.name}")
        }
    })

// "{name}" placeholders in the where clause become "?" bound to the matching argument.
fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    // Unlike Anko, which writes each value into the SQL text with strings quoted, each value is
    // bound here as the text of its toString(); for example "id = {id}" with "id" to 5 becomes "id
    // = ?" bound to "5".
    val named = args.toMap()
    val bound = ArrayList<String>()
    val where = Regex("\\{([^}]+)\\}").replace(whereClause) {
        bound.add(named[it.groupValues[1]]?.toString() ?: throw IllegalArgumentException("No value for ${it.value}"))
        "?"
    }
    return delete(tableName, where.ifEmpty { null }, bound.toTypedArray())
}

interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {
    /**
     * This always reads every row and column of the table, because the builder has none of Anko's
     * columns, where, orderBy or limit options.
     */
    fun <T> exec(f: Cursor.() -> T): T = db.query(tableName, null, null, null, null, null, null).use { it.f() }
}

fun SQLiteDatabase.select(tableName: String) = SelectQueryBuilder(this, tableName)

fun <T : Any> SelectQueryBuilder.parseList(parser: RowParser<T>): List<T> = exec {
    val list = ArrayList<T>(count)
    while (moveToNext()) list.add(parser.parseRow(Array(columnCount) { i ->
        when (getType(i)) {
            Cursor.FIELD_TYPE_INTEGER -> getLong(i)
            Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
            Cursor.FIELD_TYPE_STRING -> getString(i)
            Cursor.FIELD_TYPE_BLOB -> getBlob(i)
            else -> null
        }
    }))
    list
}

inline fun <reified T : Any> classParser(): RowParser<T> = classParser(T::class.java)

// Builds T through the constructor that takes one argument per column, in column order; SQLite's
// Long and Double values are narrowed to the parameter's type.
fun <T : Any> classParser(clazz: Class<T>): RowParser<T> = object : RowParser<T> {
    override fun parseRow(columns: Array<Any?>): T {
        // The constructor is looked up again for each row, as the first non-synthetic one with as
        // many parameters as there are columns; Anko's @ClassParserConstructor is not used to
        // choose among several.
        val ctor = clazz.declaredConstructors.firstOrNull { !it.isSynthetic && it.parameterCount == columns.size }
            ?: throw IllegalArgumentException("${clazz.name} has no constructor with ${columns.size} parameters")
        val args = Array(columns.size) { i ->
            val v = columns[i]
            when (ctor.parameterTypes[i]) {
                Int::class.javaPrimitiveType, Int::class.javaObjectType -> (v as Number?)?.toInt()
                Short::class.javaPrimitiveType, Short::class.javaObjectType -> (v as Number?)?.toShort()
                Byte::class.javaPrimitiveType, Byte::class.javaObjectType -> (v as Number?)?.toByte()
                Float::class.javaPrimitiveType, Float::class.javaObjectType -> (v as Number?)?.toFloat()
                Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> (v as Number?)?.let { it.toLong() != 0L }
                else -> v
            }
        }
        @Suppress("UNCHECKED_CAST")
        return ctor.newInstance(*args) as T
    }
}
