package app.core;

/**
 * Declares an empty final class that has no fields, methods or behavior.
 */
public final class EmptyStubR {}
