/*
 * Final class with no members; nothing here holds state.
 */
package app.core;

public final class ReservedHolderX {
}
