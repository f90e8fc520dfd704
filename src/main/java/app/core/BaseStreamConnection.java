package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An OBEX client operation (opcode 2 PUT, 3 GET) over its owner's session: the request goes out as
 * packets of opcode, length and headers, its body through the output stream; the last packet has
 * the final bit, and the response body, packet after packet while the peer answers Continue, is
 * read into the input stream.
 */
abstract class BaseStreamConnection implements StreamConnection {
    /** OBEX's smallest packet, which every peer takes without a CONNECT saying more. */
    static final int MAX_PACKET = 255;
    static final int CONTINUE = 0x90;

    final ConnectionOwner owner;
    private final char opcode;
    private final ConnectionCallbacks callbacks;
    /** Request headers not sent yet: the first packet carries them. */
    byte[] headers;
    private final ByteArrayOutputStream responseBody = new ByteArrayOutputStream();
    InputStream inputStream;
    RequestOutputStream outputStream;
    boolean inputOpened;
    boolean outputOpened;
    boolean requestEnded;
    private boolean closed;

    BaseStreamConnection(ConnectionOwner owner, char opcode, ConnectionCallbacks callbacks) {
        this.owner = owner;
        this.opcode = opcode;
        this.callbacks = callbacks;
        headers = callbacks.requestHeaders();
    }

    void ensureNotClosed() throws IOException {
        if (closed) {
            throw new IOException("operation closed");
        }
    }

    /** Sends one request packet and reads the response; returns its code, keeping its body. */
    int exchange(boolean last) throws IOException {
        if (outputStream == null) {
            outputStream = new RequestOutputStream(owner.handle, this);
        }
        outputStream.writePacket(opcode, last, headers);
        headers = new byte[0];
        DataInputStream in = new DataInputStream(owner.input);
        int code = in.readUnsignedByte();
        byte[] packet = new byte[in.readUnsignedShort() - 3];
        in.readFully(packet);
        for (int i = 0; i < packet.length; ) {
            int id = packet[i] & 0xFF;
            // The two high bits of the id give the length: text and bytes say it, then 1 or 4 bytes.
            int length = id >> 6 == 2 ? 2 : id >> 6 == 3 ? 5 : (packet[i + 1] & 0xFF) << 8 | packet[i + 2] & 0xFF;
            if (id == 0x48 || id == 0x49) {
                responseBody.write(packet, i + 3, length - 3);
            }
            i += length;
        }
        return code;
    }

    /** Ends the request phase with the final packet and reads the whole response into inputStream. */
    void prepareInputStream() throws IOException {
        if (requestEnded) {
            return;
        }
        requestEnded = true;
        int code;
        do {
            code = exchange(true);
        } while (code == CONTINUE);
        inputStream = new ByteArrayInputStream(responseBody.toByteArray());
        callbacks.operationEnded(code);
    }

    @Override
    public void close() throws IOException {
        prepareInputStream();
        closed = true;
    }
}
