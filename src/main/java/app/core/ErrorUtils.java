/*
 * Returns the cause an ErrorWrapper holds, as its getCause gives it.
 */
package app.core;

public final class ErrorUtils {
	public static Throwable unwrapCause(ErrorWrapper wrapper) {
		return wrapper.getCause();
	}
}
