package app.core;

/**
 * A rule of the category index: it marks the entities it recognises with its category, whose
 * table name it carries.
 */
public abstract class FileCategoryRule {
    protected final int category;
    protected final String name;

    public FileCategoryRule(int category, String name) {
        this.category = category;
        this.name = name;
    }

    /** Marks the entity when the rule applies to it; true when it did. */
    protected abstract boolean handleEntry(FileEntity fileEntity);
}
