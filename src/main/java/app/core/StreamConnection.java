package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A connection that gives a stream each way, as the OBEX client sends over it (BluetoothConnection). */
public interface StreamConnection {
    void close() throws IOException;

    InputStream openInputStream() throws IOException;

    OutputStream openOutputStream() throws IOException;
}
