/*
 * Implementations return a name string chosen for a reflected Java field.
 */
package app.core;

import java.lang.reflect.Field;

public interface FieldNameTranslator {
    String translateName(Field field);
}
