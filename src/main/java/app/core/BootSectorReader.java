package app.core;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BootSectorReader {

    /**
     * Reads at device offset 0 and passes that buffer straight to the parser.
     */
    public static BootRecord read(BlockDevice device) throws IOException {
        // the first 512-byte sector of the device
        ByteBuffer b = ByteBuffer.allocate(512);
        device.read(0, b);
        return BootRecordParser.parse(b);
    }
}
