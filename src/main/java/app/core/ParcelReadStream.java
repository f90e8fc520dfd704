package app.core;

import android.os.ParcelFileDescriptor;

/**
 * Reads a file through its descriptor, which can be handed on as it is.
 */
public class ParcelReadStream extends ParcelFileDescriptor.AutoCloseInputStream {
    private final ParcelFileDescriptor descriptor;

    public ParcelReadStream(ParcelFileDescriptor descriptor) {
        super(descriptor);
        this.descriptor = descriptor;
    }

    public ParcelFileDescriptor toParcelFd() {
        return descriptor;
    }
}
