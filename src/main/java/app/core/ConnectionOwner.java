package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An OBEX client session over a connected StreamConnection (a BluetoothConnection): its operations
 * write their request packets to handle and read the peer's responses from input.
 */
class ConnectionOwner {
    final InputStream input;
    final OutputStream handle;

    ConnectionOwner(StreamConnection connection) throws IOException {
        input = connection.openInputStream();
        handle = connection.openOutputStream();
    }
}
