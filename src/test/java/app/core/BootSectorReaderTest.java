package app.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The boot sector of a FAT32 drive image, read through the drive's blocks. */
public class BootSectorReaderTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void readsTheVolumeLayoutOfADriveImage() throws Exception {
        ByteBuffer sector = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        sector.putShort(11, (short) 512).put(13, (byte) 8).putShort(14, (short) 32).put(16, (byte) 2);
        sector.putInt(32, 131072).putInt(36, 128).putInt(44, 2);
        sector.position(71);
        sector.put("OTGDRIVE   FAT32   ".getBytes(StandardCharsets.US_ASCII));
        sector.putShort(510, (short) 0xaa55);
        File image = temp.newFile("drive.img");
        Files.write(image.toPath(), sector.array());

        BootRecord record = BootSectorReader.read(new ImageBlockDevice(image));

        assertEquals("OTGDRIVE", record.volumeLabel);
        assertEquals("FAT32", record.fsType);
        assertEquals(4096, record.getClusterSize());
        assertEquals(131072, record.totalSectors);
        assertEquals(2, record.rootDirCluster);
    }
}
