package app.core;

/**
 * Combines ItemCollection and Lifecycle2 into one type and adds no members.
 */
public interface StorageTarget extends ItemCollection, Lifecycle2 {
}
