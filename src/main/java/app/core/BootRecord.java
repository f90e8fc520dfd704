package app.core;

/**
 * The layout a FAT boot sector gives of its volume.
 */
public class BootRecord {
    public int bytesPerSector;
    public int sectorsPerCluster;
    public int reservedSectors;
    public int fatCount;
    public long totalSectors;
    public long sectorsPerFat;
    public long rootDirCluster;
    public String volumeLabel;
    public String fsType;

    /** The bytes of one cluster. */
    public int getClusterSize() {
        return bytesPerSector * sectorsPerCluster;
    }
}
