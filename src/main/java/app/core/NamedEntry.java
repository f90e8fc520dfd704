/*
 * Base for entries that carry a name, an offset and a size, where equality and hashing in sets and
 * maps depend on the name alone.
 */
package app.core;

public abstract class NamedEntry implements EntryInfo {

    private final String name;
    private long offset;
    private long size;

    /**
     * Offset and size default to 0 when they are not given.
     */
    public NamedEntry(String name) {
        this(name, 0);
    }

    public NamedEntry(String name, long offset) {
        this(name, offset, 0);
    }

    public NamedEntry(String name, long offset, long size) {
        this.name = name;
        this.offset = offset;
        this.size = size;
    }

    public long getSize() {
        return this.size;
    }

    public String getName() {
        return this.name;
    }

    public long getOffset() {
        return this.offset;
    }

    /** The file this entry stands for. */
    public abstract FileItem getItem();

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Any two NamedEntry objects, even of different subclasses or with other offsets and
        // sizes, are equal when their names match, which keeps equals consistent with the
        // name-based hashCode.
        if (obj instanceof NamedEntry) {
            return ((NamedEntry)obj).getName().equals(this.getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.getName().hashCode();
    }

}
