/*
 * Final class with no members, so it provides no behavior.
 */
package app.core;

public final class ReservedHolderQ {
}
