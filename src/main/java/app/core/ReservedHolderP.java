/*
 * Final class declaring nothing; it holds no state or behavior.
 */
package app.core;

public final class ReservedHolderP {
}
