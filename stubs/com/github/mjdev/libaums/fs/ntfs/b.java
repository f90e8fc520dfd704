// Stands in for the (obfuscated) NTFS file-record class of the libaums fork that
// NtfsResidentAttribute's constructor names; the served libaums has no NTFS. It holds the record's
// bytes, which NtfsAttribute reads.
package com.github.mjdev.libaums.fs.ntfs;

public class b {
    public final byte[] buffer;

    public b(byte[] buffer) {
        this.buffer = buffer;
    }
}
