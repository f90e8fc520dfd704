/*
 * Carries the settings for one archive extraction: archive path, charset, output location and
 * type, password, selected entries and a reload flag.
 */
package app.core;

import java.util.List;

public class ExtractOptions {
    public String archiveFile;
    public String charset;
    public String outputPath;
    public int outputPathType;
    public String password;
    public boolean reload;
    public List<String> selectedFiles;

    public ExtractOptions() {
        // charset starts as null and reload as false. selectedFiles stays null and outputPathType
        // stays 0 until they are assigned.
        this.charset = null;
        this.reload = false;
    }

    @Override
    public String toString() {
        // The labels differ from the field names; for example, archiveFile prints as
        // maArchiveFile.
        return "ExtractToBean{maArchiveFile='" + this.archiveFile + '\'' + ", mCharset='" + this.charset + '\'' + ", mOutputPath='" + this.outputPath + '\'' + ", mPassword='" + this.password + '\'' + ", mFilesSelected=" + this.selectedFiles + ", isReload=" + this.reload + ", mOutputPathType=" + this.outputPathType + '}';
    }
}
