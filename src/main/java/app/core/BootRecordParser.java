package app.core;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads a FAT boot sector (little endian): the 16-bit counts of FAT12/16 and, where they are 0,
 * the 32-bit fields of FAT32.
 */
public final class BootRecordParser {

    private BootRecordParser() {
    }

    public static BootRecord parse(ByteBuffer buffer) throws IOException {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if ((buffer.getShort(510) & 0xffff) != 0xaa55) {
            throw new IOException("not a boot sector");
        }
        BootRecord record = new BootRecord();
        record.bytesPerSector = buffer.getShort(11) & 0xffff;
        record.sectorsPerCluster = buffer.get(13) & 0xff;
        record.reservedSectors = buffer.getShort(14) & 0xffff;
        record.fatCount = buffer.get(16) & 0xff;
        record.totalSectors = buffer.getShort(19) & 0xffff;
        if (record.totalSectors == 0) {
            record.totalSectors = buffer.getInt(32) & 0xffffffffL;
        }
        record.sectorsPerFat = buffer.getShort(22) & 0xffff;
        int labelAt = 43;
        if (record.sectorsPerFat == 0) {
            record.sectorsPerFat = buffer.getInt(36) & 0xffffffffL;
            record.rootDirCluster = buffer.getInt(44) & 0xffffffffL;
            labelAt = 71;
        }
        record.volumeLabel = text(buffer, labelAt, 11);
        record.fsType = text(buffer, labelAt + 11, 8);
        return record;
    }

    private static String text(ByteBuffer buffer, int at, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = buffer.get(at + i);
        }
        return new String(bytes, StandardCharsets.US_ASCII).trim();
    }
}
