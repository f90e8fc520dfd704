/*
 * Joins msgpack's ImmutableMapValue, Value and ImmutableValue interfaces into one type without
 * adding members.
 */
package app.core;

import org.msgpack.value.ImmutableMapValue;
import org.msgpack.value.ImmutableValue;
import org.msgpack.value.Value;

public interface CombinedCallbacks extends ImmutableMapValue, Value, ImmutableValue {}
