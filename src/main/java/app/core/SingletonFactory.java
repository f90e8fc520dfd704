/*
 * Lazily creates one shared file source, built with argument 1, that wraps each file entry it
 * produces as a PicSource.
 */
package app.core;

public class SingletonFactory extends FileSourceBase {
    private static SingletonFactory instance;

    private SingletonFactory() {
        super(1);
    }

    public static SingletonFactory getInstance() {
        if (instance == null) {
            instance = new SingletonFactory();
        }
        return instance;
    }


    @Override
    protected FileItem createFileItem(FileEntry2 fileEntry2) {
        return new PicSource(fileEntry2);
    }


}
