// Stand-in for com.github.szbinding.OpenCallback (the 7-Zip binding, not served): what the binding
// asks while it opens an archive. Long results follow 7-Zip: 0 goes on.
package com.github.szbinding;

public interface OpenCallback {
    /** The charset of entry names; "AUTO" or an unknown name keeps the format's own. */
    String getDefaultEncoding();

    /** Asked when the archive cannot be opened without a password (encrypted headers). */
    String cryptoGetTextPassword();

    long openSetTotal(long files, long bytes);

    long openSetCompleted(long files, long bytes);

    long finished();

    long checkBreak();
}
