package app.core;

/**
 * Final class with no fields or methods of its own.
 * Has no members; final, so it cannot be subclassed.
 * Holds no fields or methods, and being final, it cannot be subclassed.
 */
public final class EmptyMarker {
}
