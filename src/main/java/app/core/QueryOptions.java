package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * What a query of the category index asks for: the category (flags), whether .nomedia content
 * and hidden files are left out, and optionally a group name and a set of extensions.
 */
public class QueryOptions {
    private int flags;
    private boolean skipNomedia;
    private boolean skipHidden;
    private String groupName;
    private final List<String> extensions = new ArrayList<>();

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isSkipNomedia() {
        return skipNomedia;
    }

    public void setSkipNomedia(boolean skipNomedia) {
        this.skipNomedia = skipNomedia;
    }

    public boolean isSkipHidden() {
        return skipHidden;
    }

    public void setSkipHidden(boolean skipHidden) {
        this.skipHidden = skipHidden;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /** An extension as the index stores it, with its dot (".wav"). */
    public void addExtension(String extension) {
        extensions.add(extension);
    }

    public List<String> getExtensions() {
        return extensions;
    }
}
