package app.core;

import org.msgpack.core.MessageTypeCastException;

/**
 * Type checks delegate to getValueType(). Every as* conversion throws MessageTypeCastException
 * unless a subclass overrides it for its own type.
 */
abstract class AbstractMessageValue implements Lifecycle2 {
    @Override
    public boolean isFloat() {
        // The is* checks never throw, so call them before the matching as* conversion.
        return getValueType().isFloatType();
    }

    @Override
    public StorageTarget asFloatValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public CombinedCallbacks asMapValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public BinaryValue asBinaryValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public RawValue asRawValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public NilValue asNilValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public IntegerValue asIntegerValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public BooleanValue asBooleanValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public ExtensionValue asExtensionValue() {
        throw new MessageTypeCastException();
    }

    @Override
    public boolean isBinary() {
        return getValueType().isBinaryType();
    }

    @Override
    public boolean isRaw() {
        return getValueType().isRawType();
    }

    @Override
    public boolean isExtension() {
        return getValueType().isExtensionType();
    }

    @Override
    public boolean isInteger() {
        return getValueType().isIntegerType();
    }

    @Override
    public boolean isMap() {
        return getValueType().isMapType();
    }

    @Override
    public boolean isNil() {
        return getValueType().isNilType();
    }

    @Override
    public boolean isArray() {
        return getValueType().isArrayType();
    }

    @Override
    public boolean isBoolean() {
        return getValueType().isBooleanType();
    }

    @Override
    public boolean isString() {
        return getValueType().isStringType();
    }
}
