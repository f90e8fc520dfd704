/*
 * Builds msgpack immutable values under ASN.1-style names: sequences become arrays, sets become
 * maps, octet strings become binary values, bit strings become string values and
 * application-specific values become extension values. Each method is a static, stateless wrapper
 * over a msgpack implementation constructor. Where a noCopy flag exists, true hands the caller's
 * array to the constructor as is, and false passes an Arrays.copyOf copy so later changes to the
 * caller's array cannot reach the value.
 */
package app.core;

import org.msgpack.value.*;
import org.msgpack.value.impl.*;

import java.math.BigInteger;

public final class Asn1Factory {
	public static ImmutableArrayValue createSequence(Value[] asn1ArrayHolder, boolean noCopy) {
		switch (asn1ArrayHolder.length) {
			// A zero-length input returns the library's empty array value and skips both the copy
			// and the allocation.
			case 0:	return ImmutableArrayValueImpl.empty();
			default:
				return noCopy ? new ImmutableArrayValueImpl(asn1ArrayHolder)
						: new ImmutableArrayValueImpl(java.util.Arrays.copyOf(asn1ArrayHolder, asn1ArrayHolder.length));
		}
	}

	public static ImmutableBinaryValue createOctetString(byte[] octetHolder, boolean noCopy) {
		return noCopy ? new ImmutableBinaryValueImpl(octetHolder) : new ImmutableBinaryValueImpl(java.util.Arrays.copyOf(octetHolder, octetHolder.length));
	}

	public static ImmutableBooleanValue createBoolean(boolean boolHolder) {
		// Returns one of two shared constants, so no object is allocated.
		return boolHolder ? ImmutableBooleanValueImpl.TRUE : ImmutableBooleanValueImpl.FALSE;
	}

	public static ImmutableExtensionValue createApplicationSpecific(byte tagNum, byte[] octetHolder) {
		// The bytes are passed on without a copy, since this method has no noCopy option.
		return new ImmutableExtensionValueImpl(tagNum, octetHolder);
	}

	public static ImmutableFloatValue createReal(double realHolder) {
		return new ImmutableDoubleValueImpl(realHolder);
	}

	/**
	 * Enumerated values come back as ImmutableLongValueImpl, typed as ImmutableIntegerValue.
	 */
	public static ImmutableIntegerValue createEnumerated(long enumHolder) {
		return new ImmutableLongValueImpl(enumHolder);
	}

	public static ImmutableIntegerValue createInteger(BigInteger integeHolder) {
		return new ImmutableBigIntegerValueImpl(integeHolder);
	}

	public static ImmutableMapValue createSet(Value[] asn1ArrayHolder, boolean noCopy) {
		switch (asn1ArrayHolder.length) {
			// The array goes to the map constructor as is, so it holds keys and values in turn:
			// {k1, v1, k2, v2} gives a two-entry map.
			case 0:	return ImmutableMapValueImpl.empty();
			default:
				return noCopy ? new ImmutableMapValueImpl(asn1ArrayHolder)
						: new ImmutableMapValueImpl(java.util.Arrays.copyOf(asn1ArrayHolder, asn1ArrayHolder.length));
		}
	}

	public static ImmutableNilValue createNull() {
		return ImmutableNilValueImpl.get();
	}

	public static ImmutableStringValue createBitString(byte[] octetHolder, boolean noCopy) {
		// The raw bytes are held as a msgpack string value, with no check that they form valid
		// text.
		return noCopy ? new ImmutableStringValueImpl(octetHolder) : new ImmutableStringValueImpl(java.util.Arrays.copyOf(octetHolder, octetHolder.length));
	}
}
