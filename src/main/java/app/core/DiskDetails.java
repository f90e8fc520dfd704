package app.core;

import android.text.TextUtils;

/**
 * A physical disk as the framework's hidden DiskInfo describes it; flag 4 marks an SD card, 8 a
 * USB disk.
 */
public class DiskDetails {
    public final String id;
    public final int flags;
    public long size;
    public String label;
    public int volumeCount;
    public String sysPath;

    public DiskDetails(String id, int flags) {
        this.id = id;
        this.flags = flags;
    }

    /**
     * A label names the disk when it holds more than blanks.
     */
    public boolean isNamed(String label) {
        return !TextUtils.isEmpty(label) && !TextUtils.isEmpty(label.trim());
    }
}
