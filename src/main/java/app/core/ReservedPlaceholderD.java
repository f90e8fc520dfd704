/*
 * An empty final class; it declares no fields or methods.
 */
package app.core;

public final class ReservedPlaceholderD {
}
