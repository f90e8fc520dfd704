package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileStreamConnection extends BaseStreamConnection {

    FileStreamConnection(ConnectionOwner connectionOwner, ConnectionCallbacks callbacks) {
        // Streams are handed out once per connection.
        super(connectionOwner, (char) 2, callbacks);
    }

    @Override
    public InputStream openInputStream() throws IOException {
        ensureOpen();
        // Opening input a second time throws rather than returning the same stream again.
        if (inputOpen) {
            throw new IOException("input stream already open");
        }
        DebugLogger.log("openInputStream");
        inputOpen = true;
        connected = true;
        return inputStream;
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        ensureOpen();
        if (outputOpen) {
            throw new IOException("output already open");
        }
        outputOpen = true;
        // The output stream writes to the owner's socket and is kept so the connection can reach
        // it later.
        RequestOutputStream outputStream = new RequestOutputStream(owner.socket, this);
        this.outputStream = outputStream;
        connected = true;
        return outputStream;
    }
}
