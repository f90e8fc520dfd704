/*
 * Adapts a jcifs SmbRandomAccessFile, opened read-write, to OutputStream, so bytes are written
 * into an SMB file from a chosen byte offset onward.
 */
package app.core;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbRandomAccessFile;

import java.io.OutputStream;

class SmbOutputStream extends OutputStream {

    private SmbRandomAccessFile file = null;

    public SmbOutputStream(SmbFile fd, long pos) throws SmbException {
        file = new SmbRandomAccessFile(fd, "rw");
        // An offset of 0 skips the seek, because a newly opened file is already positioned at its
        // start.
        if (pos != 0) file.seek(pos);
    }

    @Override
    public void close() throws SmbException {
        file.close();
    }

    @Override
    public void flush() { }

    @Override
    public void write(byte[] buffer, int offset, int count) throws SmbException {
        file.write(buffer, offset, count);
    }

    @Override
    public void write(byte[] buffer) throws SmbException {
        file.write(buffer);
    }

    @Override
    public void write(int b) throws SmbException {
        file.write(b);  
    }
}
