/*
 * Final class with no members; it carries no state or behavior.
 */
package app.core;

public final class ReservedHolderC {
}
