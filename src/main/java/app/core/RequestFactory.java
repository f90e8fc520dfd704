package app.core;

/**
 * Makes the ConnectRequest for one user-service binding from its options.
 */
class RequestFactory {
    static ConnectRequest create(IadbClient.ConnectOptions options) {
        return new ConnectRequest(options.componentName);
    }
}
