package app.core;

import java.math.BigInteger;

public final class Asn1Factory {
	/**
	 * With noCopy false the array is copied, so later edits to the caller's array do not reach the
	 * sequence. An empty array always yields the shared empty sequence, whatever noCopy says.
	 */
	public static StorageTarget createSequence(Asn1Object[] asn1ArrayHolder, boolean noCopy) {
		switch (asn1ArrayHolder.length) {
			case 0:	return Asn1Sequence.empty();
			default:
				return noCopy ? new Asn1Sequence(asn1ArrayHolder)
						: new Asn1Sequence(java.util.Arrays.copyOf(asn1ArrayHolder, asn1ArrayHolder.length));
		}
	}

	public static Asn1OctetString createOctetString(byte[] octetHolder, boolean noCopy) {
		return noCopy ? new Asn1OctetStringImpl(octetHolder) : new Asn1OctetStringImpl(java.util.Arrays.copyOf(octetHolder, octetHolder.length));
	}

	public static Asn1Boolean createBoolean(boolean boolHolder) {
		// Returns shared instances, so equal booleans are the same object.
		return boolHolder ? Asn1BooleanImpl.TRUE_VALUE : Asn1BooleanImpl.FALSE_VALUE;
	}

	public static RawValue createApplicationSpecific(byte tagNum, byte[] octetHolder) {
		return new RawValueImpl(tagNum, octetHolder);
	}

	public static Asn1Real createReal(double realHolder) {
		return new Asn1RealImpl(realHolder);
	}

	/**
	 * Enumerated values come back as Asn1LongInteger, typed as Asn1Integer.
	 */
	public static Asn1Integer createEnumerated(long enumHolder) {
		return new Asn1LongInteger(enumHolder);
	}

	public static Asn1Integer createInteger(BigInteger integeHolder) {
		return new Asn1BigInteger(integeHolder);
	}

	/**
	 * Same copy and empty-array rules as createSequence.
	 */
	public static Asn1Set createSet(Asn1Object[] asn1ArrayHolder, boolean noCopy) {
		switch (asn1ArrayHolder.length) {
			case 0:	return Asn1SetImpl.empty();
			default:
				return noCopy ? new Asn1SetImpl(asn1ArrayHolder)
						: new Asn1SetImpl(java.util.Arrays.copyOf(asn1ArrayHolder, asn1ArrayHolder.length));
		}
	}

	public static Asn1Null createNull() {
		return Asn1NullImpl.getInstance();
	}

	public static Asn1BitString createBitString(byte[] octetHolder, boolean noCopy) {
		return noCopy ? new Asn1BitStringImpl(octetHolder) : new Asn1BitStringImpl(java.util.Arrays.copyOf(octetHolder, octetHolder.length));
	}
}
