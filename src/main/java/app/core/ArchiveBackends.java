package app.core;

/**
 * The backends ArchiveFactory.load can be asked for.
 */
public class ArchiveBackends {
    /** The 7-Zip binding, tried when the default backend fails. */
    public static final String FALLBACK = "7z";
}
