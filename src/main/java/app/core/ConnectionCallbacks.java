package app.core;

/** What an OBEX client operation asks of its caller: the request's headers and the peer's final answer. */
interface ConnectionCallbacks {
    /** The request headers (Name, Type, Length, ...) as encoded in a packet; the first packet carries them. */
    byte[] requestHeaders();

    /** The peer's final response code (0xA0 is success). */
    void operationEnded(int responseCode);
}
