/*
 * Holds only an empty final class; it carries no state or behaviour.
 */
package app.core;

public final class VacantMarker {
}
