/*
 * Empty final class with no fields or methods to use.
 */
package app.core;

public final class ReservedHolderL {
}
