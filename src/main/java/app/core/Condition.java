/*
 * Predicate interface: apply tests one input; equals is redeclared from Object.
 */
package app.core;

public interface Condition<T> {
    boolean apply(T input);

    @Override
    boolean equals(Object object);
}
