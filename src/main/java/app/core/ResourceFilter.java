/*
 * Rejects FileItems that match a FileTypeRules rule found once by name and mode; when no rule is
 * found, everything passes.
 */
package app.core;

public class ResourceFilter implements FileFilter2 {

    private int mode;
    private String name;
    private FileTypeRules.Rule entry;
    public ResourceFilter(String name, int mode) {
        this.name = name;
        this.mode = mode;
        entry = FileTypeRules.findRule(name, mode);
    }
    @Override
    public boolean accept(FileItem f) {
        return entry != null ? !FileTypeRules.matches(entry, f, mode) : true;
    }

    public boolean isStale() {
        FileTypeRules.Rule newEntry = FileTypeRules.findRule(name, mode);
        // Repeats the lookup because accept keeps using the cached rule; the filter is stale when
        // the rule is absent or neither enabled nor active.
        return newEntry != null && (newEntry.enabled || newEntry.active) ? false : true;
    }
}
