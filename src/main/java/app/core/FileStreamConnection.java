/*
 * Stream connection whose input and output streams can each be opened only once, with
 * ensureNotClosed checked before either open. The input side is set up by prepareInputStream and
 * returned from the inherited field. The output side is a new RequestOutputStream built on the
 * owner's handle and this connection.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileStreamConnection extends BaseStreamConnection {

    FileStreamConnection(ConnectionOwner connectionOwner, ConnectionCallbacks callbacks) {
        super(connectionOwner, (char) 2, callbacks);
    }

    @Override
    public InputStream openInputStream() throws IOException {
        ensureNotClosed();
        // A second open of either stream throws IOException rather than returning the same stream
        // again.
        if (inputOpened) {
            throw new IOException("input stream already open");
        }
        Logger2.debug("openInputStream");
        inputOpened = true;
        prepareInputStream();
        return inputStream;
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        ensureNotClosed();
        if (outputOpened) {
            throw new IOException("output already open");
        }
        outputOpened = true;
        // The stream is also stored in the outputStream field, so the connection keeps hold of
        // what it handed out.
        RequestOutputStream outputStream = new RequestOutputStream(owner.handle, this);
        this.outputStream = outputStream;
        return outputStream;
    }
}
