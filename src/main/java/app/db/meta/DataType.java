package app.db.meta;

/**
 * 数据库列类型枚举
 * 
 *
 */
public enum DataType
{
	/**
	 * Declaration order fixes each ordinal(), so new types go at the end.
	 */
	BLOB, // BLOB
	INTEGER, // INTEGER
	NULL, // NULL
	REAL, // REAL
	TEXT, // TEXT
	TIMESTAMP, // TIMESTAMP
	DATE, // DATE
	TIME, // TIME

}
