// Stand-in for com.github.szbinding.ArchiveFormat (the 7-Zip binding, not served): the formats that
// ArchiveTreeBuilder compares InArchive.getArchiveFormat() with.
package com.github.szbinding;

public enum ArchiveFormat {
    BZIP2("bzip2"),
    XZ("xz"),
    LZ4("lz4"),
    ZSTD("zstd");

    private final String methodName;

    ArchiveFormat(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }
}
