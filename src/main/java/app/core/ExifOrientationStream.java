/*
 * The output is the wrapped stream's first two bytes, then the fixed EXIF_HEADER bytes, then one
 * orientation byte, then the rest of the wrapped stream. A single counter, bytesRead, tracks the
 * output position. Both read methods use it to decide which of these sources supplies the next
 * bytes.
 */
package app.core;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Inserts an EXIF segment carrying the given orientation right after the first two bytes
 * (the JPEG start marker) of the wrapped stream.
 */
public final class ExifOrientationStream extends FilterInputStream {
	private static final byte[] EXIF_HEADER = {-1, -31, 0, 28, 69, 120, 105, 102, 0, 0, 77, 77, 0, 0, 0, 0, 0, 8, 0,
			1, 1, 18, 0, 2, 0, 0, 0, 1, 0};

	private static final int EXIF_HEADER_LENGTH = EXIF_HEADER.length;
	/**
	 * Output position of the orientation byte: 2 marker bytes plus 29 header bytes gives 31, so
	 * the header bytes occupy positions 2 to 30.
	 */
	private static final int headerSize = EXIF_HEADER_LENGTH + 2;
	private final byte orientation;
	/**
	 * Counts every byte handed out, including inserted ones; it only grows, which is why mark and
	 * reset are refused.
	 */
	private int bytesRead;

	public ExifOrientationStream(InputStream in, int orientation) {
		super(in);
		// Accepts -1 through 8, and the value is stored as a single byte.
		if (orientation < -1 || orientation > 8) {
			throw new IllegalArgumentException("Cannot add invalid orientation: " + orientation);
		}
		this.orientation = (byte) orientation;
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public void mark(int readLimit) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void reset() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int read() throws IOException {
		final int val;
		// Positions 2 to 31 come from the inserted data without touching the wrapped stream, which
		// resumes with its third byte at position 32.
		if (bytesRead >= 2 && bytesRead <= headerSize) {
			if (bytesRead == headerSize) {
				val = orientation;
			} else {
				val = EXIF_HEADER[bytesRead - 2] & 0xFF;
			}
		} else {
			val = super.read();
		}
		if (val != -1) {
			bytesRead++;
		}
		return val;
	}

	@Override
	public long skip(long byteCount) throws IOException {
		long skipped = super.skip(byteCount);
		if (skipped > 0) {
			bytesRead += skipped;
		}
		return skipped;
	}

	@Override
	public int read(@NonNull byte[] buffer, int byteOffset, int byteCount)
			throws IOException {
		final int read;
		if (bytesRead > headerSize) {
			read = super.read(buffer, byteOffset, byteCount);
		} else if (bytesRead == headerSize) {
			// The orientation byte is returned on its own in a single call.
			buffer[byteOffset] = orientation;
			read = 1;
		} else if (bytesRead < 2) {
			// Reads only up to the end of the marker, so the header starts exactly at output
			// position 2 even when the buffer is large.
			int numMarkerBytesToRead = 2 - bytesRead;
			read = super.read(buffer, byteOffset, numMarkerBytesToRead);
		} else {
			// Copies at most what remains of the header; for example, at position 10 with room for
			// 100 bytes it copies 21 bytes, covering positions 10 to 30.
			int numHeaderBytesToRead = Math.min(headerSize - bytesRead, byteCount);
			System.arraycopy(EXIF_HEADER, bytesRead - 2, buffer, byteOffset, numHeaderBytesToRead);
			read = numHeaderBytesToRead;
		}
		if (read > 0) {
			bytesRead += read;
		}
		return read;
	}
}
