package app.core;

/**
 * A listing filter that the indexed file source can also run on index entities, or hand to the
 * query itself by setting its criteria.
 */
public abstract class FileFilter3 implements FileFilter2 {

    public abstract boolean acceptEntity(FileEntity fileEntity);

    /** Sets the filter's criteria on the query; true when the query then does all the filtering. */
    public boolean applyCriteria(QueryOptions criteria) {
        return false;
    }
}
