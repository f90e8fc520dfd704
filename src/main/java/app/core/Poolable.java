package app.core;

/**
 * An object that ObjectPool keeps for reuse.
 */
interface Poolable {
}
