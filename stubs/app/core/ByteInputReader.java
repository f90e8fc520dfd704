// Stands in for the base class of ByteArrayReader, which comes from an unidentified library and is
// in no file of the first commit: a byte reader whose read position starts at startAddr.
package app.core;

public abstract class ByteInputReader {
    protected int position;

    protected ByteInputReader(ReaderContext ctx, int startAddr, ReaderSpec spec) {
        position = startAddr;
    }

    protected abstract byte byteAt(int offset);

    protected abstract byte nextByte();

    protected abstract int nextUnsignedByte();
}
