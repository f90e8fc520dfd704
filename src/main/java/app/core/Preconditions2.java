/*
 * Offers static checks that return their argument so they can be used inline. The two null checks
 * throw NullPointerException, the second with the given message, and checkInitialized throws
 * IllegalStateException naming the type.
 */
package app.core;

public final class Preconditions2
{
	public static <T> T requireNonNull(T obj)
	{
		// throws NullPointerException when obj is null
		obj.getClass();
		return obj;
	}

	public static <T> T requireNonNullWithMessage(T obj,
			String message)
	{
		if (obj == null)
			throw new NullPointerException(message);
		return obj;
	}

	public static <T> void checkInitialized(T reference,
			Class<T> type)
	{
		if (reference == null)
		{
			throw new IllegalStateException(type.getCanonicalName()
					+ " must be set");
		}
	}
}
