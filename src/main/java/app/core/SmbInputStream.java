/*
 * Reads an SMB random-access file as an InputStream that stops after length bytes. A length of 0
 * removes the limit, so reads go on until the file itself reports end. position counts the bytes
 * delivered so far and is compared against length before each read.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

import jcifs.smb.SmbException;
import jcifs.smb.SmbRandomAccessFile;

public class SmbInputStream extends InputStream {

  private SmbRandomAccessFile file;
  private long position;
  private long length;
  private long markPosition;

  public SmbInputStream(SmbRandomAccessFile file, long length) {
    super();
    this.position = 0;
    this.markPosition = 0;

    this.file = file;
    this.length = length;
  }

  @Override
  public void close() throws IOException {
    file.close();
    super.close();
  }

  @Override
  public int read(byte[] b, int off, int len) throws SmbException {
    int bytes;
    if (length == 0) {
      bytes = file.read(b, off, len);
      if (bytes >= 0) position += bytes;
      return bytes;
    }

    // Each read is capped at the bytes that remain. For example, with length 100 and position 90,
    // a request for 64 reads at most 10, and the next call returns -1.
    long remaining = length - position;
    if (remaining == 0) {
      return -1;
    }
    if (len < remaining) {
      bytes = file.read(b, off, len);
    } else {
      // This cast cannot overflow, because this branch runs only when remaining is no larger than
      // len, which is an int.
      int remaining2 = (int) remaining;
      bytes = file.read(b, off, remaining2);
    }
    if (bytes >= 0) {
      position += bytes;
    }
    return bytes;
  }

  @Override
  public int read(byte[] b) throws SmbException {
    return read(b, 0, b.length);
  }

  @Override
  public int read() throws SmbException {
    // a length of 0 means no limit, as in read(byte[], int, int)
    if (length != 0 && length - position == 0) {
      return -1;
    }
    int nextByte = file.read();
    // Only a byte actually read moves the position, so end of file leaves it unchanged.
    if (nextByte >= 0) position++;
    return nextByte;
  }
}
