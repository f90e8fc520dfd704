package app.core;

import androidx.annotation.WorkerThread;

import java.io.OutputStream;
import java.net.Socket;

/**
 * 提供全局共享的 Socket，统一管理其重用与重建逻辑。
 *
 */
public final class SharedSocketHolder {

    /**
     * Only read and replaced inside the synchronized getSocket and releaseSocket.
     */
    private static Socket socket;

    /**
     * 获取 Socket。已有连接时先做一次握手检查，失败则重新创建。
     *
     * @return 当前的 Socket
     */
    @WorkerThread
    public static synchronized Socket getSocket() {
        // A reused socket must first pass a handshake. Any exception replaces it with a newly
        // created one.
        if (socket == null) {
            socket = NetworkUtils.openSocket();
        } else {
            try {
                OutputStream os = socket.getOutputStream();
                NativeRootClient.handshake(socket.getInputStream(), os);
            } catch (Exception e) {
                NetworkUtils.closeSocket(socket);
                socket = NetworkUtils.openSocket();
            }
        }
        return socket;
    }

    /**
     * 释放对 Socket 的使用。
     */
    @WorkerThread
    public static synchronized void releaseSocket() {
        // Closes the current socket, if any, without creating a new one.
        if (socket != null) {
            NetworkUtils.closeSocket(socket);
            socket = null;
        }
    }
}
