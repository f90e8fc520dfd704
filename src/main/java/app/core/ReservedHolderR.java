/*
 * Empty final class; it defines no fields or methods.
 */
package app.core;

public final class ReservedHolderR {
}
