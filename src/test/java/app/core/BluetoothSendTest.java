package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

/** Bluetooth send: a file goes over a Bluetooth socket as an OBEX PUT to a receiver the test runs. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSendTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Integer> opcodes = new ArrayList<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private String receivedName;
    private int responseCode;

    private static BluetoothSocket socket() throws IOException {
        return ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001105-0000-1000-8000-00805f9b34fb"));
    }

    private ConnectionCallbacks callbacks(byte[] headers) {
        return new ConnectionCallbacks() {
            @Override
            public byte[] requestHeaders() {
                return headers;
            }

            @Override
            public void operationEnded(int code) {
                responseCode = code;
            }
        };
    }

    /** The receiver on the device's side: Continue to each packet until the final one, Success to that. */
    private Thread receiver(BluetoothSocket socket) {
        ShadowBluetoothSocket device = shadowOf(socket);
        Thread thread = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(device.getOutputStreamSink());
                int opcode;
                do {
                    opcode = in.readUnsignedByte();
                    byte[] packet = new byte[in.readUnsignedShort() - 3];
                    in.readFully(packet);
                    opcodes.add(opcode);
                    for (int i = 0; i < packet.length; ) {
                        int length = (packet[i + 1] & 0xFF) << 8 | packet[i + 2] & 0xFF;
                        if (packet[i] == 0x01) {
                            receivedName = new String(packet, i + 3, length - 5, StandardCharsets.UTF_16BE);
                        } else {
                            received.write(packet, i + 3, length - 3);
                        }
                        i += length;
                    }
                    device.getInputStreamFeeder().write(new byte[]{(byte) (opcode >= 0x80 ? 0xA0 : 0x90), 0, 3});
                    device.getInputStreamFeeder().flush();
                } while (opcode < 0x80);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        thread.start();
        return thread;
    }

    @Test
    public void sendsFileInPacketsEndingWithFinalPut() throws Exception {
        byte[] content = new byte[600];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        File file = tmp.newFile("photo.jpg");
        Files.write(file.toPath(), content);
        byte[] text = "photo.jpg\0".getBytes(StandardCharsets.UTF_16BE);
        byte[] name = ByteBuffer.allocate(3 + text.length).put((byte) 0x01).putShort((short) (3 + text.length)).put(text).array();
        BluetoothSocket socket = socket();
        Thread device = receiver(socket);

        FileStreamConnection put = new FileStreamConnection(new ConnectionOwner(new BluetoothConnection(socket)), callbacks(name));
        try (OutputStream out = put.openOutputStream()) {
            Files.copy(file.toPath(), out);
        }
        device.join(5000);

        assertEquals("photo.jpg", receivedName);
        assertArrayEquals(content, received.toByteArray());
        assertEquals(Arrays.asList(0x02, 0x02, 0x82), opcodes);
        assertEquals(0xA0, responseCode);
    }

    @Test
    public void outputOpenedTwiceThrows() throws Exception {
        FileStreamConnection put = new FileStreamConnection(new ConnectionOwner(new BluetoothConnection(socket())), callbacks(new byte[0]));
        put.openOutputStream();
        IOException e = assertThrows(IOException.class, put::openOutputStream);
        assertEquals("output already open", e.getMessage());
    }
}
