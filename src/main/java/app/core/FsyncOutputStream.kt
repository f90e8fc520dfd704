package app.core

import android.os.ParcelFileDescriptor
import android.system.Os
import android.system.OsConstants
import java.io.IOException

class FsyncOutputStream(
    fd: ParcelFileDescriptor
) : ParcelFileDescriptor.AutoCloseOutputStream(fd) {
    // Syncs written data to storage before closing.
    override fun close() {
        // A failed fsync is only logged, and super.close still runs, so the descriptor is
        // released.
        try { Os.fsync(fd) } catch (e: Exception) { e.printStackTrace() }
        super.close()
    }

    // Moves the file offset to an absolute position.
    fun seek(offset: Long) {
        // Failures are thrown as IOException, so callers can tell a seek failed.
        try {
            Os.lseek(fd, offset, OsConstants.SEEK_SET)
        } catch (e: Exception) {
            throw IOException(e)
        }
    }
}
