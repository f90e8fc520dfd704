package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class HttpRequestConnection extends BaseStreamConnection {
	HttpRequestConnection(ConnectionOwner owner, ConnectionCallbacks callbacks) {
		super(owner, '\u0003', callbacks);
	}

	@Override
	public InputStream openInputStream() throws IOException {
		ensureNotClosed();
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
		if (requestEnded) {
			throw new IOException("the request phase has already ended");
		}
		outputOpened = true;
		return outputStream = new RequestOutputStream(owner.handle, this);
	}
}
