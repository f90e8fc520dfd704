// Stands in for sardine-android's de.aflx.sardine.impl.SardineException: a WebDAV request the
// server refused, with its HTTP status.
package de.aflx.sardine.impl;

import java.io.IOException;

public class SardineException extends IOException {
    private final int statusCode;
    private final String responsePhrase;

    public SardineException(String message, int statusCode, String responsePhrase) {
        super(message + ": " + statusCode + " " + responsePhrase);
        this.statusCode = statusCode;
        this.responsePhrase = responsePhrase;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponsePhrase() {
        return responsePhrase;
    }
}
