/*
 * Two accept checks: one for a FieldWrapper, one for a class.
 */
package app.core;

public interface ItemFilter {
    boolean acceptFile(FieldWrapper file);

    boolean acceptType(Class<?> cls);
}
