/*
 * Lists storage volumes by calling the getVolumes method of StorageManager through reflection and
 * copying each returned object's fields into VolumeEntry and DiskDetails objects. It also builds a
 * display label for a volume. Each field read goes through a helper that catches failures and
 * returns a default, so a missing field yields 0, an empty string or null rather than an
 * exception.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.pelsarel.files.manager.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class VolumeLister {

    private StorageManager storageManager;
    private Context context;

    public VolumeLister(Context context) {
        this.context = context;
        this.storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    }

    /**
     * Returns the volume's description when it is non-empty, otherwise a label built from its disk
     * flags, otherwise null. A null volume also gives null.
     */
    public static String getVolumeLabel(Context context, VolumeEntry volume) {
        if (volume == null) {
            return null;
        }
        if (!TextUtils.isEmpty(volume.getDescription())) {
            return volume.getDescription();
        }
        DiskDetails disk = volume.disk;
        if (disk != null) {
            Resources res = context.getResources();
            int flags = disk.flags;
            String label = disk.label;
            // the disk's type bits choose which label format is used
            if ((flags & 4) != 0) {
                // Bit 4 is tested first, so a disk with flags 12 (bits 4 and 8) takes this branch.
                // isNamed decides whether the disk label goes into the string or a fixed string is
                // used instead. Flags with neither bit, such as 1, fall through to null.
                if (disk.isNamed(label))
                    return res.getString(R.string.aag, label);
                else
                    return res.getString(R.string.aae);
            } else if ((flags & 8) != 0) {
                if (disk.isNamed(label))
                    return res.getString(R.string.aai, label);
                else
                    return res.getString(R.string.aah);
            }
        }
        return null;
    }

    /**
     * Reads the hidden "disk" field of a volume through reflection.
     */
    private DiskDetails readDiskInfo(Object obj) {
        DiskDetails disk = null;
        try {
            // getDeclaredField sees only fields declared on the object's own class, not inherited
            // ones. A missing field is caught here, and the method then returns null.
            Field diskInfoField = obj.getClass().getDeclaredField("disk");
            diskInfoField.setAccessible(true);
            Object diskInfo = diskInfoField.get(obj);
            // Each inner read fails on its own, so a disk whose other fields are missing is still
            // built, holding the helpers' defaults.
            if (diskInfo != null) {
                //field : id
                String id = readString(diskInfo, "id");
                //field : flags
                int flags = readInt(diskInfo, "flags");
                //field : size
                long size = readLong(diskInfo, "size");
                //field : label
                String label = readString(diskInfo, "label");
                //field : volumeCount
                int volumeCount = readInt(diskInfo, "volumeCount");
                //field : sysPath
                String sysPath = readString(diskInfo, "sysPath");
                disk = new DiskDetails(id, flags);
                disk.size = size;
                disk.label = label;
                disk.volumeCount = volumeCount;
                disk.sysPath = sysPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return disk;
    }

    /**
     * Returns 0 when the field is absent or cannot be read as an int; the exception is printed,
     * not thrown.
     */
    private int readInt(Object obj, String fieldName) {
        Field field = null;
        int v = 0;
        try {
            field = obj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            v = field.getInt(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    private long readLong(Object obj, String fieldName) {
        Field field = null;
        long v = 0;
        try {
            field = obj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            v = field.getLong(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Gives an empty string for a missing field, but a field holding null gives null, so callers
     * can get either one.
     */
    private String readString(Object obj, String fieldName) {
        Field field = null;
        String v = "";
        try {
            field = obj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            v = (String) field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Never returns null: if the reflective call fails or yields null, the list comes back empty.
     */
    public List<VolumeEntry> getVolumes() {
        List<VolumeEntry> volumes = new ArrayList<VolumeEntry>();
        Object obj = null;
        try {
            // StorageManager.getVolumes() is called through reflection
            Method method = StorageManager.class.getDeclaredMethod("getVolumes");
            obj = method.invoke(storageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (obj == null) {
            return volumes;
        }

        List<Object> volumeInfos = (List<Object>) obj;
        // Each returned object gives exactly one VolumeEntry, in the same order. Fields that
        // cannot be read keep the helpers' defaults.
        for (Object volumeInfo : volumeInfos) {
            //field:id
            String id = readString(volumeInfo, "id");
            //field : type:
            int type = readInt(volumeInfo, "type");
            //field: DiskInfo disk
            DiskDetails disk = readDiskInfo(volumeInfo);
            //field: id
            String bakename = readString(volumeInfo, "id");
            //field: mountFlags
            int mountFlags = readInt(volumeInfo, "mountFlags");
            //field: mountUserId
            int mountUserId = readInt(volumeInfo, "mountUserId");
            //field:state:
            int state = readInt(volumeInfo, "state");
            //field:fsType
            String fsType = readString(volumeInfo, "fsType");
            //field: fsUuid
            String fsUuid = readString(volumeInfo, "fsUuid");
            //field fsLabel:
            String fsLabel = readString(volumeInfo, "fsLabel");
            //field: path
            String path = readString(volumeInfo, "path");
            //field : internalPath
            String internalPath = readString(volumeInfo, "internalPath");

            // The fourth argument reads the same id field as the first, so both carry the same
            // value.
            VolumeEntry volume = new VolumeEntry(id, type, disk, bakename);
            volume.mountFlags = mountFlags;
            volume.mountUserId = mountUserId;
            volume.state = state;
            volume.fsType = fsType;
            volume.fsUuid = fsUuid;
            volume.fsLabel = fsLabel;
            volume.path = path;
            volume.internalPath = internalPath;
            volumes.add(volume);
        }
        return volumes;
    }


}
