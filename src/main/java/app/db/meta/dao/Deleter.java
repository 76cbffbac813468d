/*
 * Contract for deleting an entity's rows by a where clause string.
 */
package app.db.meta.dao;

import app.db.meta.entity.BaseEntity;

public interface Deleter<T extends BaseEntity>
{
	long delete(String where);
}
