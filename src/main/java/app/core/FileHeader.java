/*
 * Parses a fixed 13-byte header from a ByteBuffer in little-endian order: three ints for version,
 * length and offset, then one flags byte.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileHeader {
    private byte flags;
    private int length;
    private int offset;
    private int version;

    public static FileHeader parse(ByteBuffer byteBuffer) {
        // Changes the order of the caller's buffer permanently and advances its position by 13.
        // Fewer than 13 remaining bytes throws BufferUnderflowException.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        FileHeader fileHeader = new FileHeader();
        fileHeader.version = byteBuffer.getInt();
        fileHeader.length = byteBuffer.getInt();
        fileHeader.offset = byteBuffer.getInt();
        fileHeader.flags = byteBuffer.get();
        return fileHeader;
    }

    public byte getFlags() {
        return this.flags;
    }

    public int getLength() {
        return this.length;
    }
}
