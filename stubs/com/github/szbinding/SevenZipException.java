// Stand-in for com.github.szbinding.SevenZipException (the 7-Zip binding, not served).
package com.github.szbinding;

public class SevenZipException extends Exception {
    public SevenZipException(String message) {
        super(message);
    }
}
