package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The request body of an OBEX client operation: the bytes written go out in Body headers, one
 * request packet each time a packet is full; close ends the request, the rest going out as End of
 * Body in the packet with the final bit.
 */
class RequestOutputStream extends OutputStream {
    private final OutputStream socket;
    private final BaseStreamConnection operation;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    RequestOutputStream(OutputStream socket, BaseStreamConnection operation) {
        this.socket = socket;
        this.operation = operation;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        operation.ensureNotClosed();
        if (operation.requestEnded) {
            throw new IOException("the request phase has already ended");
        }
        while (len > 0) {
            int n = Math.min(len, BaseStreamConnection.MAX_PACKET - 6 - operation.headers.length - body.size());
            body.write(b, off, n);
            off += n;
            len -= n;
            if (len > 0 && operation.exchange(false) != BaseStreamConnection.CONTINUE) {
                throw new IOException("the peer refused the request");
            }
        }
    }

    @Override
    public void close() throws IOException {
        operation.prepareInputStream();
    }

    /**
     * Writes one packet: the opcode (final bit on the last), the length, the given headers, then the
     * body buffered so far as Body (End of Body on the last packet of a request that has a body).
     */
    void writePacket(int opcode, boolean last, byte[] headers) throws IOException {
        byte[] data = body.toByteArray();
        body.reset();
        boolean withBody = data.length > 0 || last && operation.outputOpened;
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        int length = 3 + headers.length + (withBody ? 3 + data.length : 0);
        packet.write(last ? opcode | 0x80 : opcode);
        packet.write(length >> 8);
        packet.write(length);
        packet.write(headers);
        if (withBody) {
            packet.write(last ? 0x49 : 0x48);
            packet.write((3 + data.length) >> 8);
            packet.write(3 + data.length);
            packet.write(data);
        }
        packet.writeTo(socket);
        socket.flush();
    }
}
