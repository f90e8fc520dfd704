/*
 * Supplies a writable destination either as a raw OutputStream or as a DataOutputStream for typed
 * binary writes.
 */
package app.core;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public interface OutputTarget extends FsObject {
    OutputStream openOutputStream() throws IOException;
    DataOutputStream openDataOutput() throws IOException;
}
