/*
 * Declares an abstract subclass of ReservedBase that adds no members.
 */
package app.core;

public abstract class AbstractReservedBase extends ReservedBase {
}
