/*
 * Reads a header of two big-endian ints, in order, from a buffer. fromBuffer switches the buffer
 * to big-endian order and advances it by eight bytes. The resulting object exposes only getters.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordHeader {
    private RecordHeader() {}

    public static RecordHeader fromBuffer(ByteBuffer buf) {
        buf.order(ByteOrder.BIG_ENDIAN);
        RecordHeader h = new RecordHeader();
        h.first = buf.getInt();
        h.second = buf.getInt();
        return h;
    }

    public int getSecond() { return second; }
    public int getFirst() { return first; }

    private int first;
    private int second;
}
