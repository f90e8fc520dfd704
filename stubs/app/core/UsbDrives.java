// Stands in for the USB mass-storage drives attached over OTG (devices this machine does not
// have): each attached drive is an image file (a test attaches one) whose blocks ImageBlockDevice
// serves; the user's permission to open it counts as given.
package app.core;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UsbDrives {
    private static final Map<String, File> attached = new LinkedHashMap<>();

    private UsbDrives() {
    }

    public static synchronized void attach(String id, File image) {
        attached.put(id, image);
    }

    /** The ids of the drives attached. */
    public static synchronized String[] list() {
        return attached.keySet().toArray(new String[0]);
    }

    public static synchronized BlockDevice open(String id) {
        File image = attached.get(id);
        return image == null ? null : new ImageBlockDevice(image);
    }

    public static boolean hasPermission(String id) {
        return true;
    }
}
