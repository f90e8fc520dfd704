/*
 * Declares an interface with one method returning a String label.
 */
package app.core;

public interface Labeled {
    String label();
}
