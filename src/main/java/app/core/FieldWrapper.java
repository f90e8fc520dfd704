package app.core;

import java.lang.reflect.Field;

public final class FieldWrapper {
	
	private final Field field;

	public FieldWrapper(Field field) {
		// The argument goes through checkNotNull before it is stored, and the final field is never
		// reassigned.
		Checks.checkNotNull(field);
		this.field = field;
	}
}
