// Stands in for the FAT32 file system of libaums (not served by Maven Central): reads the folders
// of a FAT32 volume from a drive's blocks, read-only, as app.core.FileNode trees.
package com.github.mjdev.libaums.fs.fat32;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.core.BlockDevice;
import app.core.BootRecord;
import app.core.BootSectorReader;
import app.core.FileNode;

public class FatVolume {
    private final BlockDevice device;
    private final BootRecord boot;
    private final FatNode root;

    private FatVolume(BlockDevice device, BootRecord boot) {
        this.device = device;
        this.boot = boot;
        this.root = new FatNode(null, "", true, boot.rootDirCluster, 0);
    }

    /** The volume on the drive, or null when it holds no FAT32 file system. */
    public static FatVolume open(BlockDevice device) throws IOException {
        BootRecord boot;
        try {
            boot = BootSectorReader.read(device);
        } catch (IOException e) {
            return null;
        }
        return "FAT32".equals(boot.fsType) ? new FatVolume(device, boot) : null;
    }

    public FileNode getRoot() {
        return root;
    }

    private long clusterOffset(long cluster) {
        long dataStart = (boot.reservedSectors + (long) boot.fatCount * boot.sectorsPerFat) * boot.bytesPerSector;
        return dataStart + (cluster - 2) * boot.getClusterSize();
    }

    private long nextCluster(long cluster) throws IOException {
        ByteBuffer entry = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        device.read((long) boot.reservedSectors * boot.bytesPerSector + cluster * 4, entry);
        return entry.getInt(0) & 0x0fffffffL;
    }

    /** The bytes of a cluster chain. */
    private ByteBuffer readChain(long cluster) throws IOException {
        List<ByteBuffer> parts = new ArrayList<>();
        for (long c = cluster; c >= 2 && c < 0x0ffffff8L; c = nextCluster(c)) {
            ByteBuffer part = ByteBuffer.allocate(boot.getClusterSize());
            device.read(clusterOffset(c), part);
            parts.add(part);
        }
        ByteBuffer all = ByteBuffer.allocate(parts.size() * boot.getClusterSize()).order(ByteOrder.LITTLE_ENDIAN);
        for (ByteBuffer part : parts) {
            all.put(part.array());
        }
        return all;
    }

    private List<FatNode> readFolder(FatNode folder) throws IOException {
        ByteBuffer dir = readChain(folder.cluster);
        List<FatNode> children = new ArrayList<>();
        StringBuilder longName = new StringBuilder();
        for (int at = 0; at + 32 <= dir.capacity(); at += 32) {
            int first = dir.get(at) & 0xff;
            if (first == 0) {
                break;
            }
            int attr = dir.get(at + 11) & 0xff;
            if (first == 0xe5) {
                longName.setLength(0);
                continue;
            }
            if (attr == 0x0f) {
                // long-name parts come last part first
                StringBuilder part = new StringBuilder();
                for (int off : new int[]{1, 3, 5, 7, 9, 14, 16, 18, 20, 22, 24, 28, 30}) {
                    char c = dir.getChar(at + off);
                    if (c == 0 || c == 0xffff) {
                        break;
                    }
                    part.append(c);
                }
                longName.insert(0, part);
                continue;
            }
            if ((attr & 0x08) != 0) {
                longName.setLength(0);
                continue;
            }
            String name = longName.length() > 0 ? longName.toString() : shortName(dir, at);
            longName.setLength(0);
            if (name.equals(".") || name.equals("..")) {
                continue;
            }
            long cluster = ((long) (dir.getShort(at + 20) & 0xffff) << 16) | (dir.getShort(at + 26) & 0xffff);
            children.add(new FatNode(folder, name, (attr & 0x10) != 0, cluster, dir.getInt(at + 28) & 0xffffffffL));
        }
        return children;
    }

    private static String shortName(ByteBuffer dir, int at) {
        byte[] raw = new byte[11];
        for (int i = 0; i < 11; i++) {
            raw[i] = dir.get(at + i);
        }
        String base = new String(raw, 0, 8, StandardCharsets.US_ASCII).trim();
        String ext = new String(raw, 8, 3, StandardCharsets.US_ASCII).trim();
        return ext.isEmpty() ? base : base + "." + ext;
    }

    /** A file or folder of the volume; the volume is read-only. */
    private class FatNode implements FileNode {
        private FileNode parent;
        private final String name;
        private final boolean directory;
        private final long cluster;
        private final long length;

        FatNode(FileNode parent, String name, boolean directory, long cluster, long length) {
            this.parent = parent;
            this.name = name;
            this.directory = directory;
            this.cluster = cluster;
            this.length = length;
        }

        @Override public String getName() { return name; }
        @Override public boolean isDirectory() { return directory; }
        @Override public boolean isHidden() { return name.startsWith("."); }
        @Override public FileNode getParent() { return parent; }
        @Override public void setParent(FileNode parent) { this.parent = parent; }
        @Override public long getLength() { return length; }
        @Override public long getLastModified() { return 0; }
        @Override public boolean isReadOnly() { return true; }
        @Override public long getPosition() { return 0; }

        @Override
        public FileNode child(String childName) throws IOException {
            for (FileNode node : listFiles()) {
                if (node.getName().equalsIgnoreCase(childName)) {
                    return node;
                }
            }
            return null;
        }

        @Override
        public String[] list() throws IOException {
            FileNode[] nodes = listFiles();
            String[] names = new String[nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                names[i] = nodes[i].getName();
            }
            return names;
        }

        @Override
        public FileNode[] listFiles() throws IOException {
            if (!directory) {
                throw new IOException("not a folder: " + name);
            }
            return readFolder(this).toArray(new FileNode[0]);
        }

        @Override
        public void readAt(long pos, ByteBuffer buf) throws IOException {
            ByteBuffer all = readChain(cluster);
            all.position((int) pos);
            all.limit((int) Math.min(length, pos + buf.remaining()));
            buf.put(all);
        }

        @Override public void setName(String newName) throws IOException { throw readOnly(); }
        @Override public void moveTo(FileNode dest) throws IOException { throw readOnly(); }
        @Override public void flush() { }
        @Override public FileNode createDirectory(String dirName) throws IOException { throw readOnly(); }
        @Override public void writeAt(long pos, ByteBuffer buf) throws IOException { throw readOnly(); }
        @Override public void close() { }
        @Override public void delete() throws IOException { throw readOnly(); }

        private IOException readOnly() {
            return new IOException("read-only volume");
        }
    }
}
