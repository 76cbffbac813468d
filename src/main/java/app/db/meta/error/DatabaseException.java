/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package app.db.meta.error;

public class DatabaseException extends RuntimeException
{
	public static final long serialVersionUID = 3494742589876470663L;

	public DatabaseException(String detailMessage)
	{
		super(detailMessage);
	}
}
