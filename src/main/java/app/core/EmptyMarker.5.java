package app.core;

/**
 * Holds no fields or methods, and being final, it cannot be subclassed.
 */
public final class EmptyMarker {}
