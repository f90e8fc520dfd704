package app.core;

/**
 * A storage volume as the framework's hidden VolumeInfo describes it.
 */
public class VolumeEntry {
    public final String id;
    public final int type;
    public final DiskDetails disk;
    public final String partGuid;
    public int mountFlags;
    public int mountUserId;
    public int state;
    public String fsType;
    public String fsUuid;
    public String fsLabel;
    public String path;
    public String internalPath;

    public VolumeEntry(String id, int type, DiskDetails disk, String partGuid) {
        this.id = id;
        this.type = type;
        this.disk = disk;
        this.partGuid = partGuid;
    }

    /**
     * The file system's label, which may be empty.
     */
    public String getDescription() {
        return fsLabel;
    }
}
