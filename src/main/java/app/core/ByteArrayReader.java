/*
 * Serves ByteInputReader's byte reads from an in-memory array, either by absolute offset or by
 * advancing the inherited position cursor one byte at a time.
 */
package app.core;

public class ByteArrayReader extends ByteInputReader {

    private byte[] buffer = ByteArrays.DEFAULT;

    public ByteArrayReader(ReaderContext ctx, int startAddr, ReaderSpec spec) {

        super(ctx, startAddr, spec);
    }

    @Override
    protected byte byteAt(int offset) {
        return buffer[offset];
    }

    @Override
    protected byte nextByte() {
        return buffer[position++];
    }

    @Override
    protected int nextUnsignedByte() {
        // Masking with 0xFF turns the signed byte into the range 0 to 255, so byte -1 becomes 255.
        return buffer[position++] & 0xFF;
    }
}
