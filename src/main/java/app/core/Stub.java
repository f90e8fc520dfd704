/*
 * Empty final class; instances carry no state and no behavior.
 */
package app.core;

public final class Stub {
}
