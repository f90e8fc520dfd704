// Stands in for a USB mass-storage drive attached over OTG (a device this machine does not have):
// it serves the blocks of an image file, as the drive serves its own.
package app.core;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class ImageBlockDevice implements BlockDevice {
    private final File image;

    public ImageBlockDevice(File image) {
        this.image = image;
    }

    @Override
    public void read(long offset, ByteBuffer buffer) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(image, "r")) {
            file.getChannel().read(buffer, offset);
        }
    }
}
