// Stands in for the byte-array constants of ByteArrayReader's unidentified library: DEFAULT is the
// empty array it starts from.
package app.core;

final class ByteArrays {
    static final byte[] DEFAULT = new byte[0];
}
