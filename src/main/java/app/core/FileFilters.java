package app.core;

import java.io.File;

/**
 * Filters of the indexed file source.
 */
public final class FileFilters {

    private FileFilters() {
    }

    /**
     * Applies a listing's filter to items and to index entities; invert turns every answer round.
     */
    public static class Filter {
        private final boolean invert;
        private FileFilter2 filter;

        public Filter(boolean invert) {
            this.invert = invert;
        }

        public void setFilter(FileFilter2 filter) {
            this.filter = filter;
        }

        public boolean acceptItem(FileItem fileItem) {
            return (filter == null || filter.accept(fileItem)) != invert;
        }

        public boolean acceptEntity(FileEntity fileEntity) {
            boolean accepted = filter == null || (filter instanceof FileFilter3
                    ? ((FileFilter3) filter).acceptEntity(fileEntity)
                    : filter.accept(new FileEntry2(new File(fileEntity.getPath()))));
            return accepted != invert;
        }
    }
}
