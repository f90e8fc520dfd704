// Stand-in for com.github.szbinding.ExtractBean (the 7-Zip binding, not served): the archive to
// open, the folder to extract to and the password.
package com.github.szbinding;

public class ExtractBean {
    final String archivePath;
    final String outputPath;
    final String password;
    /** Kept as given: which entries go where is chosen by the InArchive call (extract or copy). */
    final boolean fullPaths;

    public ExtractBean(String archivePath, String outputPath, String password, boolean fullPaths) {
        this.archivePath = archivePath;
        this.outputPath = outputPath;
        this.password = password;
        this.fullPaths = fullPaths;
    }
}
