/*
 * Implements the shared part of an immutable MessagePack value: every isX query is answered by
 * asking getValueType(), which a concrete subclass supplies, and every asX conversion throws
 * MessageTypeCastException. A subclass therefore overrides only the conversion that matches its
 * own type, and any other conversion fails at runtime, so callers check the matching isX method
 * first.
 */
package app.core;

import org.msgpack.value.ImmutableBinaryValue;
import org.msgpack.value.ImmutableBooleanValue;
import org.msgpack.value.ImmutableIntegerValue;
import org.msgpack.value.ImmutableNilValue;
import org.msgpack.value.ImmutableRawValue;
import org.msgpack.value.ImmutableValue;

import org.msgpack.core.MessageTypeCastException;

abstract class AbstractMessageValue implements ImmutableValue {
    @Override
    public boolean isFloatValue() {
        // The answer comes from the value type alone, so subclasses never override the isX
        // queries.
        return getValueType().isFloatType();
    }

    @Override
    public StorageTarget asArrayValue() {
        // Default for every non-array value; an array subclass overrides this to return itself in
        // the StorageTarget form.
        throw new MessageTypeCastException();
    }

    @Override
    public CombinedCallbacks asMapValue() {
        // Same rule as the array conversion: only a map subclass overrides this.
        throw new MessageTypeCastException();
    }

    @Override
    public ImmutableBinaryValue asBinaryValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public ImmutableRawValue asRawValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public ImmutableNilValue asNilValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public ImmutableIntegerValue asIntegerValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public ImmutableBooleanValue asBooleanValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public ExtensionValue asExtensionValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public boolean isBinaryValue() {
        return getValueType().isBinaryType();
    }

    @Override
    public boolean isRawValue() {
        return getValueType().isRawType();
    }

    @Override
    public boolean isExtensionValue() {
        return getValueType().isExtensionType();
    }

    @Override
    public boolean isIntegerValue() {
        return getValueType().isIntegerType();
    }

    @Override
    public boolean isMapValue() {
        return getValueType().isMapType();
    }

    @Override
    public boolean isNilValue() {
        return getValueType().isNilType();
    }

    @Override
    public boolean isArrayValue() {
        return getValueType().isArrayType();
    }

    @Override
    public boolean isBooleanValue() {
        return getValueType().isBooleanType();
    }

    @Override
    public boolean isStringValue() {
        return getValueType().isStringType();
    }
}
