package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A volume without a description is named after its disk: an SD card or a USB drive, with the disk's label if it has one. */
@RunWith(RobolectricTestRunner.class)
public class VolumeListerTest {

    private static VolumeEntry volume(int diskFlags, String diskLabel) {
        DiskDetails disk = new DiskDetails("disk:8,0", diskFlags);
        disk.label = diskLabel;
        VolumeEntry volume = new VolumeEntry("public:8,1", 0, disk, "public:8,1");
        volume.fsLabel = "";
        return volume;
    }

    @Test
    public void labelsComeFromTheDiskKind() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("SanDisk SD card", VolumeLister.getVolumeLabel(context, volume(4, "SanDisk")));
        assertEquals("SD card", VolumeLister.getVolumeLabel(context, volume(4, " ")));
        assertEquals("Kingston USB drive", VolumeLister.getVolumeLabel(context, volume(8, "Kingston")));
        assertEquals("USB drive", VolumeLister.getVolumeLabel(context, volume(8, null)));
        assertNull(VolumeLister.getVolumeLabel(context, volume(1, "Internal")));
    }
}
