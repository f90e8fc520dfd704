package app.core

import android.os.ParcelFileDescriptor
import android.system.Os
import android.system.OsConstants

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
        // Failures are printed and not thrown, so callers cannot tell a seek failed.
        try {
            Os.lseek(fd, offset, OsConstants.SEEK_SET)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
