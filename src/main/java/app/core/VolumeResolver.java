package app.core;

/**
 * The storage volume that holds a path, with the root id under which the external storage
 * documents provider serves it ("primary", or the volume's uuid such as "1234-ABCD").
 */
final class VolumeResolver {
    private VolumeResolver() {
    }

    static final class Volume {
        final String rootId;

        Volume(String rootId) {
            this.rootId = rootId;
        }
    }

    /**
     * Null for a path on no storage volume.
     */
    static Volume resolve(String path) {
        String mount = PathUtils4.getMountPoint(path);
        if (mount == null) {
            return null;
        }
        return new Volume(mount.equals(PathUtils4.getStorageRoot()) ? "primary" : mount.substring(mount.lastIndexOf('/') + 1));
    }
}
