package app.core;

/**
 * Receives the changes that the path scanner and the media store observers see.
 */
public interface FileEventListener {

    /**
     * Asks for one flush after a quiet spell.
     */
    void scheduleFlush();

    /**
     * @param source   1 for the path scanner, 0 for the media store
     * @param opCode   the FileObserver event code
     * @param path     the changed path
     * @param pathType 1 for a folder, 2 for a file, 0 if not known
     */
    void onFileEvent(int source, int opCode, String path, int pathType);
}
