package app.core;

/**
 * Final class with no members; it holds no state or behaviour.
 * Has no members; final, so it cannot be subclassed.
 */
public final class EmptyHolder {
}
