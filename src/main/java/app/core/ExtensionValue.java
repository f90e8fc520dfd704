package app.core;

import org.msgpack.value.ImmutableExtensionValue;
import org.msgpack.value.ImmutableValue;
import org.msgpack.value.Value;

/**
 * Combines ImmutableExtensionValue, Value and ImmutableValue in one type and adds no members.
 */
public interface ExtensionValue extends ImmutableExtensionValue, Value, ImmutableValue {}
