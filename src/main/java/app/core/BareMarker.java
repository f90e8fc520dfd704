/*
 * Declares an empty final class that cannot be subclassed.
 */
package app.core;

public final class BareMarker {
}
