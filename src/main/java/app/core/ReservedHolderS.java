/*
 * Final class with no members and no behavior to call.
 */
package app.core;

public final class ReservedHolderS {
}
