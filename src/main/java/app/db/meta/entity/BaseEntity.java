/*
 * Common supertype of entities; its constructor creates a Date and discards it.
 */
package app.db.meta.entity;

import java.util.Date;

public class BaseEntity
{
	public BaseEntity()
	{
		new Date();
	}
}
