/*
 * Wraps a reflective Field, rejecting null at construction through Guava's checkNotNull.
 */
package app.core;

import com.google.common.base.Preconditions;

import java.lang.reflect.Field;

public final class FieldWrapper {
	
	private final Field field;

	public FieldWrapper(Field field) {
		Preconditions.checkNotNull(field);
		this.field = field;
	}
}
