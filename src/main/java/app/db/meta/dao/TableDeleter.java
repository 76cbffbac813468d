/*
 * Deletes rows of the entity's table: it looks up the table name through TableInfo, opens the
 * connection's database with getDatabase(false), and passes the where clause with no bound
 * arguments.
 */
package app.db.meta.dao;

import app.db.meta.DatabaseConnection;
import app.db.meta.TableInfo;
import app.db.meta.entity.BaseEntity;

public class TableDeleter<T extends BaseEntity> implements Deleter<T>
{
	public Class<T> entityClass;
	public DatabaseConnection database;

	public TableDeleter(Class<T> entityClass, DatabaseConnection database)
	{
		this.entityClass = entityClass;
		this.database = database;
	}

	@Override
	public long delete(String where)
	{
		TableInfo tableInfo = TableInfo.get(entityClass);

		return database.getDatabase(false).delete(tableInfo.getTableName(), where, null);
	}
}
