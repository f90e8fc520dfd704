package app.core;

import org.msgpack.value.Value;

import java.util.Iterator;

/**
 * An Value that also iterates over its Value elements, with size giving their count.
 */
public interface ItemCollection extends Value, Iterable<Value> {
    int size();
    @Override
    Iterator<Value> iterator();
}
