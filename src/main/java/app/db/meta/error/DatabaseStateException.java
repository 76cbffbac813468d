/*
 * Unchecked exception holding only a message; its serialVersionUID value equals
 * DatabaseException's.
 */
package app.db.meta.error;

public class DatabaseStateException extends RuntimeException
{
	public static final long serialVersionUID = 3494742589876470663L;

	public DatabaseStateException(String detailMessage)
	{
		super(detailMessage);
	}

}
