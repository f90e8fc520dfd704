/*
 * Declares an empty final class with no fields, methods or subclasses.
 */
package app.core;

public final class UtilityHolder {}
