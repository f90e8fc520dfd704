package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that can move its write position.
 */
public abstract class SeekableOutputStream extends OutputStream {

    public abstract void seek(long offset) throws IOException;
}
