// Stands in for okhttp's DeferredSocketAdapter.Factory, as BcSocketAdapter implements it: it tells
// whether a socket is handled and makes the adapter (the project's AlpnSocketAdapter) for it.
package app.core;

import javax.net.ssl.SSLSocket;

public final class SocketFactoryRegistry {
    public interface Factory {
        boolean isSupported(SSLSocket sslSocket);

        AlpnSocketAdapter create(SSLSocket sslSocket);
    }
}
