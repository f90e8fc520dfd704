/*
 * Declares a marker interface that has no methods.
 */
package app.core;

public interface ItemMarker {
}
