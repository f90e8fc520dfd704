package app.core;

import org.msgpack.value.ImmutableArrayValue;

/**
 * Combines ItemCollection and ImmutableArrayValue into one type and adds no members.
 */
public interface StorageTarget extends ItemCollection, ImmutableArrayValue {
}
