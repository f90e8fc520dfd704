/*
 * Wraps an already connected BluetoothSocket as a StreamConnection. Both stream methods return the
 * socket's own streams, and close closes the socket itself. The remote device is read once, when
 * the connection is built.
 */
package app.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BluetoothConnection implements StreamConnection {
    private BluetoothSocket socket;
    private BluetoothDevice remoteDevice;

    public BluetoothConnection(BluetoothSocket bluetoothSocket) {
        socket = bluetoothSocket;
        // This is read in the constructor, so a null socket throws here rather than on first use.
        remoteDevice = socket.getRemoteDevice();
    }

    @Override
    public void close() throws IOException {
        // The socket is copied to a local before the null check; only close guards against a null
        // socket.
        BluetoothSocket BluetoothSocket = socket;
        if (null != BluetoothSocket) {
            BluetoothSocket.close();
        }
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return socket.getInputStream();
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        return socket.getOutputStream();
    }
}
