// Stands in for jnode's NTFSAttribute, the base of NtfsResidentAttribute: an attribute header at an
// offset in an MFT file record, read little-endian.
package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class NtfsAttribute {
    private final ByteBuffer record;
    private final int offset;

    public NtfsAttribute(com.github.mjdev.libaums.fs.ntfs.b fileRecord, int offset) {
        this.record = ByteBuffer.wrap(fileRecord.buffer).order(ByteOrder.LITTLE_ENDIAN);
        this.offset = offset;
    }

    public int getIntAt(int off) {
        return record.getInt(offset + off);
    }

    public long getLongAt(int off) {
        return record.getLong(offset + off);
    }

    public int getAttributeType() {
        return getIntAt(0x00);
    }

    /** The name (UTF-16LE, length in characters at 0x09, offset at 0x0A), or null if unnamed. */
    public String getAttributeName() {
        int length = record.get(offset + 0x09) & 0xFF;
        if (length == 0) {
            return null;
        }
        int nameOffset = record.getShort(offset + 0x0A) & 0xFFFF;
        return new String(record.array(), offset + nameOffset, length * 2, StandardCharsets.UTF_16LE);
    }
}
